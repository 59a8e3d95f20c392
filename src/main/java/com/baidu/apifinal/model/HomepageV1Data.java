/*
 * Holds one page of homepage content (banners, question-with-reply entries and recommended topics)
 * along with the base and hasMore paging state.
 */
package com.baidu.apifinal.model;

import java.util.List;

public class HomepageV1Data {

    public String base; // 翻页标识
    public boolean hasMore; // 是否还有更多数据
    public List<AdvBanner> bannerList; // 推广链接广告位
    public List<QuestionListBrief> questionList; // 问题列表（含有回帖信息）
    public List<TopicDetail> recommendTopicList; // 推荐话题
}
