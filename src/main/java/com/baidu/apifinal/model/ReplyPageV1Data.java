/*
 * Holds one page of questions with the base and hasMore paging state, a separate top-question
 * list, and recommended topics with their questions.
 */
package com.baidu.apifinal.model;

import java.util.List;

public class ReplyPageV1Data {

    public String base; // 翻页标识
    public boolean hasMore; // 是否还有更多数据
    public List<TopicDetail> recommendTopicList; // 推荐话题
    public List<TopicQuestion> recommendTopicQuestionList; // 推荐话题的问题数据，仅在已无更多问题时返回
    public List<QuestionBrief> topQuestionList; // 置顶问题列表，仅默认流场景下第一次请求返回
    public List<QuestionBrief> questionList; // 问题列表
}
