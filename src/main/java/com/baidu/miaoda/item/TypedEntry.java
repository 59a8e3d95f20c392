/*
 * Base for named list entries: the type given to the constructor is kept privately and returned by
 * getItemType, which multi-type adapters read to choose a row layout.
 */
package com.baidu.miaoda.item;

import com.baidu.core.BaseModel2;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TypedEntry extends BaseModel2 implements MultiItemEntity {
    private int type;
    public String name;

    public TypedEntry(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
