/*
 * Base for the reply list entries: subclasses pass a fixed type, and getItemType returns it
 * unchanged for multi-type adapter dispatch.
 */
package com.baidu.miaoda.message2;

import com.baidu.core.BaseModel2;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TypedReplyItem extends BaseModel2 implements MultiItemEntity {

    private int type = 0;

    public TypedReplyItem(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
