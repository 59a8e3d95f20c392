/*
 * Holds recommended topics and questions from recommended topics.
 */
package com.baidu.apifinal.model;

import java.util.List;

public class ChangeRecommendTopicV1Data {

    public List<TopicDetail> recommendTopicList; // 推荐话题
    public List<TopicQuestion> recommendTopicQuestionList; // 推荐话题问题
}
