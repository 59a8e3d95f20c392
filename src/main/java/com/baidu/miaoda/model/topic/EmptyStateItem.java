package com.baidu.miaoda.model.topic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Type 0; filterType (0 all questions, 1 unanswered only) is separate and never affects getItemType.
 */
public class EmptyStateItem extends ViewTypeItem implements MultiItemEntity {

    public int filterType;

    public EmptyStateItem() {
        super(0);
    }

    @Override
    public int getItemType() {
        return viewType;
    }
}
