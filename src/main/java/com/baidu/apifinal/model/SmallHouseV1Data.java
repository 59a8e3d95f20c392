/*
 * Holds one question brief, its follow-up asks and a has-more flag.
 */
package com.baidu.apifinal.model;

import java.util.List;

public class SmallHouseV1Data {

    public boolean hasMore; // 是否还有更多数据
    public QuestionBrief questionBrief;
    public List<ReplyAskBrief> replyAskList;
}
