/*
 * Base for list entries: getItemType returns the constructor's viewType, and checked is a mutable
 * flag that starts false for every subclass.
 */
package com.baidu.miaoda.model.list;

import com.baidu.core.BaseModel2;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ListItemBase extends BaseModel2 implements MultiItemEntity {

    private int viewType;

    public boolean checked = false;

    public ListItemBase(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemType() {
        return viewType;
    }
}
