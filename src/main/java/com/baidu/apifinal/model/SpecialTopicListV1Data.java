/*
 * Holds one list of topic details and nothing else.
 */
package com.baidu.apifinal.model;

import java.util.List;

public class SpecialTopicListV1Data {

    public List<TopicDetail> topicList; // 专题列表
}
