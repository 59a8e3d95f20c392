/*
 * One page of a user's question briefs, with base and hasMore for paging.
 */
package com.baidu.apifinal.model;

import java.util.List;

public class UserQuestionListV1Data {
    public String base;
    public boolean hasMore;
    public List<QuestionBrief> questionList;
}
