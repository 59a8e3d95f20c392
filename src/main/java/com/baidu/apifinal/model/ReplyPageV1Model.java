/*
 * Pairs the BaseModel status fields with a ReplyPageV1Data payload.
 */
package com.baidu.apifinal.model;

public class ReplyPageV1Model extends BaseModel{

    public ReplyPageV1Data data;
}
