/*
 * Base for named multi-type list rows: the subclass passes its type once to the constructor, and
 * getItemType returns it unchanged so a multi-item adapter can pick a layout.
 */
package com.baidu.miaoda.item;

import com.baidu.core.BaseModel2;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NamedTypedItem extends BaseModel2 implements MultiItemEntity {
    private int type;
    public String name;

    public NamedTypedItem(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
