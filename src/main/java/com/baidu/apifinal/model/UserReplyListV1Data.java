/*
 * One page of question list briefs, with base and hasMore for paging.
 */
package com.baidu.apifinal.model;

import java.util.List;

public class UserReplyListV1Data {
    public String base;
    public boolean hasMore;
    public List<QuestionListBrief> questionList;
}
