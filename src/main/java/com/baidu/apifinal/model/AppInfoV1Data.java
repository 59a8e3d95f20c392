/*
 * Holds an apply page link and a list of topic details.
 */
package com.baidu.apifinal.model;

import java.util.List;

public class AppInfoV1Data {

    public String applyPage; // 专家申请页链接
    public List<TopicDetail> topicList; // 话题列表，按话题下问题数从多到少排序
}
