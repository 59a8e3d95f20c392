/*
 * Pairs the BaseModel status fields with a PictureUploadV1Data payload.
 */
package com.baidu.apifinal.model;

public class PictureUploadV1Model extends BaseModel{

    public PictureUploadV1Data data;
}
