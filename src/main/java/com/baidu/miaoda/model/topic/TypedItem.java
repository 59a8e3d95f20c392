/*
 * Base for topic entries: the type is private, so getItemType always returns the value passed at
 * construction.
 */
package com.baidu.miaoda.model.topic;

import com.baidu.core.BaseModel2;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TypedItem extends BaseModel2 implements MultiItemEntity {

    private int type = 0;

    public TypedItem(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
