/*
 * Pairs the BaseModel status fields with a FocusTopicQuestionListV1Data payload.
 */
package com.baidu.apifinal.model;

public class FocusTopicQuestionListV1Model extends BaseModel{

    public FocusTopicQuestionListV1Data data;
}
