/*
 * Pairs the BaseModel status fields with a SmallHouseV1Data payload.
 */
package com.baidu.apifinal.model;

public class SmallHouseV1Model extends BaseModel{

    public SmallHouseV1Data data;
}
