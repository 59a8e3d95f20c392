/*
 * Pairs the BaseModel status fields with an ApplyPageV1Data payload.
 */
package com.baidu.apifinal.model;

public class ApplyPageV1Model extends BaseModel{

    public ApplyPageV1Data data;
}
