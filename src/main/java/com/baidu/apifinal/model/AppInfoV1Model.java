/*
 * Pairs the BaseModel status fields with an AppInfoV1Data payload.
 */
package com.baidu.apifinal.model;

public class AppInfoV1Model extends BaseModel{

    public AppInfoV1Data data;
}
