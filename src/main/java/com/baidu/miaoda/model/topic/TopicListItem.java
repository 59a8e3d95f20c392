package com.baidu.miaoda.model.topic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed type 6; topics starts as an empty list, not null.
 */
public class TopicListItem extends TypedItem implements MultiItemEntity {

    public List<TopicBundle> topics = new ArrayList<>();
    public boolean expanded;

    public TopicListItem() {
        super(6);
    }
}
