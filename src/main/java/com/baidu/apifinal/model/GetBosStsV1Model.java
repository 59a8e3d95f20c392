/*
 * Pairs the BaseModel status fields with a GetBosStsV1Data payload.
 */
package com.baidu.apifinal.model;

public class GetBosStsV1Model extends BaseModel{

    public GetBosStsV1Data data;
}
