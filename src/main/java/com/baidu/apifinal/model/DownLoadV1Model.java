/*
 * Pairs the BaseModel status fields with a DownLoadV1Data payload.
 */
package com.baidu.apifinal.model;

public class DownLoadV1Model extends BaseModel{

    public DownLoadV1Data data;
}
