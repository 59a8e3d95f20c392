/*
 * One page of a topic's questions, with the topic details and paging fields.
 */
package com.baidu.apifinal.model;

import java.util.List;

public class TopicQuestionListV1Data {
    public String base;
    public boolean hasMore;
    public TopicDetail topicInfo;
    public List<QuestionBrief> questionList;
}
