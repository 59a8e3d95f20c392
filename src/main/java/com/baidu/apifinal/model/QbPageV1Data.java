/*
 * Has the same fields as QbPageAsynV1Data plus an isTop int and a banner list; replies and the
 * users who wrote them come as two separate lists, and both flags isReplier and isTop are ints.
 */
package com.baidu.apifinal.model;

import java.util.List;

public class QbPageV1Data {

    public String base; // 翻页标识
    public boolean hasMore; // 是否还有更多回复
    public int isReplier; // 当前用户是否已经回答
    public int isTop;
    public QuestionDetail question; // 问题详情
    public List<ReplyDetail> replyList; // 回帖列表
    public List<UserBrief> userList; // 回帖用户信息
    public List<AdvBanner> bannerList; // 推广链接广告位
}
