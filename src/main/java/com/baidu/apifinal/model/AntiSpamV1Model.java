/*
 * Pairs the BaseModel status fields with an AntiSpamV1Data payload.
 */
package com.baidu.apifinal.model;

public class AntiSpamV1Model extends BaseModel{

    public AntiSpamV1Data data;
}
