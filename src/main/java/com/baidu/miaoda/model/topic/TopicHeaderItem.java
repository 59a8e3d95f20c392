package com.baidu.miaoda.model.topic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed type 0; items starts empty and loading starts false.
 */
public class TopicHeaderItem extends TypedItem implements MultiItemEntity {

    public List<TopicBundle> items = new ArrayList<>();
    public boolean loading;

    public TopicHeaderItem() {
        super(0);
    }
}
