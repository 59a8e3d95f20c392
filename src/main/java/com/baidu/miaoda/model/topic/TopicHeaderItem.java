package com.baidu.miaoda.model.topic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed type 0; topics starts empty and expanded starts false.
 */
public class TopicHeaderItem extends TypedItem implements MultiItemEntity {

    public List<TopicBundle> topics = new ArrayList<>();
    public boolean expanded;

    public TopicHeaderItem() {
        super(0);
    }
}
