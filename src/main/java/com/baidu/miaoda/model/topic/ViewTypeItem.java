/*
 * Base for topic state entries; unlike TypedItem, viewType is public, so getItemType reflects any
 * later assignment.
 */
package com.baidu.miaoda.model.topic;

import com.baidu.core.BaseModel2;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ViewTypeItem extends BaseModel2 implements MultiItemEntity {

    public int viewType;

    public ViewTypeItem(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemType() {
        return viewType;
    }
}
