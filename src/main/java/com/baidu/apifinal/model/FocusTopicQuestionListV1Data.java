/*
 * Holds one page of questions, the base token and the hasMore flag for paging, and
 * recommended-topic questions.
 */
package com.baidu.apifinal.model;

import java.util.List;

public class FocusTopicQuestionListV1Data {

    public String base; // 翻页标识
    public boolean hasMore; // 是否还有更多数据，用于来判断是否展示更多按钮
    public List<QuestionBrief> questionList; // 问题列表
    public List<TopicQuestion> recommendTopicList; // 推荐话题的问题数据，仅在已无更多问题时返回
}
