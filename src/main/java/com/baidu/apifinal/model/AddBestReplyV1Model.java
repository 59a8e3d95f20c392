/*
 * Pairs the BaseModel status fields with an AddBestReplyV1Data payload.
 */
package com.baidu.apifinal.model;

public class AddBestReplyV1Model extends BaseModel{

    public AddBestReplyV1Data data;
}
