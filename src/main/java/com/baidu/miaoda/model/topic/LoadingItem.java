/*
 * Fixed view type 1 entry; viewType is public in ViewTypeItem, so it can be changed afterward.
 */
package com.baidu.miaoda.model.topic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LoadingItem extends ViewTypeItem implements MultiItemEntity {

    public LoadingItem() {
        super(1);
    }

    @Override
    public int getItemType() {
        return viewType;
    }
}
