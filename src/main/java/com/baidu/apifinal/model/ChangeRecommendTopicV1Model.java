/*
 * Pairs the BaseModel status fields with a ChangeRecommendTopicV1Data payload.
 */
package com.baidu.apifinal.model;

public class ChangeRecommendTopicV1Model extends BaseModel{

    public ChangeRecommendTopicV1Data data;
}
