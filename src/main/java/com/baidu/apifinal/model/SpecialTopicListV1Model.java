/*
 * Pairs the BaseModel status fields with a SpecialTopicListV1Data payload.
 */
package com.baidu.apifinal.model;

public class SpecialTopicListV1Model extends BaseModel{

    public SpecialTopicListV1Data data;
}
