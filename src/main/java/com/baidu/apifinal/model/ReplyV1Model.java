/*
 * Pairs the BaseModel status fields with a ReplyV1Data payload.
 */
package com.baidu.apifinal.model;

public class ReplyV1Model extends BaseModel {

    public ReplyV1Data data;
}
