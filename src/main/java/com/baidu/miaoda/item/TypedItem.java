/*
 * Unnamed base item whose constructor-supplied type is returned unchanged by getItemType for
 * multi-type adapters.
 */
package com.baidu.miaoda.item;

import com.baidu.core.BaseModel2;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TypedItem extends BaseModel2 implements MultiItemEntity {
    private int type;

    @Override
    public int getItemType() {
        return type;
    }

    public TypedItem(int type) {
        this.type = type;
    }
}
