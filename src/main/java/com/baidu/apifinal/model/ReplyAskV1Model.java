/*
 * Pairs the BaseModel status fields with a ReplyAskV1Data payload.
 */
package com.baidu.apifinal.model;

public class ReplyAskV1Model extends BaseModel{

    public ReplyAskV1Data data;
}
