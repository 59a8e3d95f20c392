/*
 * Response wrapper that adds topic-list data to BaseModel's fields.
 */
package com.baidu.apifinal.model;

public class TopicListV1Model extends BaseModel {
    public TopicListV1Data data;
}
