/*
 * Pairs the BaseModel status fields with a HomepageV1Data payload.
 */
package com.baidu.apifinal.model;

public class HomepageV1Model extends BaseModel{

    public HomepageV1Data data;
}
