package com.baidu.miaoda.model.profile;

import com.baidu.core.BaseModel2;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Type is private and fixed; ProfileItem uses 2 and TitleOnlyItem 1. A red dot shows while
 * unreadCount is above zero.
 */
public class BaseViewItem extends BaseModel2 implements MultiItemEntity {

    private int viewType;

    public BaseViewItem(int viewType) {
        this.viewType = viewType;
    }

    public int unreadCount;

    @Override
    public int getItemType() {
        return viewType;
    }
}
