package com.baidu.miaoda.model.topic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed type 6; items starts as an empty list, not null, and loading starts false.
 */
public class TopicListItem extends TypedItem implements MultiItemEntity {

    public List<TopicBundle> items = new ArrayList<>();
    public boolean loading;

    public TopicListItem() {
        super(6);
    }
}
