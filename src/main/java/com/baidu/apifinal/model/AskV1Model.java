/*
 * Pairs the BaseModel status fields with an AskV1Data payload.
 */
package com.baidu.apifinal.model;

public class AskV1Model extends BaseModel{

    public AskV1Data data;
}
