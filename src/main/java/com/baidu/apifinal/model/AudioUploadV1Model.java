/*
 * Pairs the BaseModel status fields with an AudioUploadV1Data payload.
 */
package com.baidu.apifinal.model;

public class AudioUploadV1Model extends BaseModel{

    public AudioUploadV1Data data;
}
