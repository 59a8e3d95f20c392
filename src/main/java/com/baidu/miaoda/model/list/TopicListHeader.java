/*
 * List entry of fixed view type 5 that keeps the caller's TopicDetail list reference.
 */
package com.baidu.miaoda.model.list;

import com.baidu.apifinal.model.TopicDetail;

import java.util.List;

public class TopicListHeader extends ListItemBase {

    public TopicListHeader(List<TopicDetail> topics) {
        super(5);
        this.topics = topics;
    }

    public List<TopicDetail> topics;
}
