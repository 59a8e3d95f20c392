/*
 * Data part of a topic-list response, holding the topic details.
 */
package com.baidu.apifinal.model;

import java.util.List;

public class TopicListV1Data {
    public List<TopicDetail> topicList; //话题列表
}
