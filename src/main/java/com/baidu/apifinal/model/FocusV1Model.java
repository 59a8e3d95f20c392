/*
 * Pairs the BaseModel status fields with a FocusV1Data payload.
 */
package com.baidu.apifinal.model;

public class FocusV1Model extends BaseModel{

    public FocusV1Data data;
}
