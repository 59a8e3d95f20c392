/*
 * Response wrapper that adds the topic question page to BaseModel's fields.
 */
package com.baidu.apifinal.model;

public class TopicQuestionListV1Model extends BaseModel {
    public TopicQuestionListV1Data data;
}
