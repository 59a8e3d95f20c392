package com.baidu.miaoda.model.feed;

import com.baidu.core.BaseModel2;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Type is fixed at construction. Subclasses use 0 through 8: title, special, tag, answer, reply,
 * article, text, video, gallery.
 */
public class BaseFeedItem extends BaseModel2 implements MultiItemEntity {

    public BaseFeedItem(int itemType) {
        this.itemType = itemType;
    }

    private int itemType;
    /** Seconds. */
    public long createTime;
    /** The first item of a question's conversation; it gets extra top spacing. */
    public boolean isFirst;
    /** The reply-ask and the reply this message belongs to; null on time labels and the question. */
    public String raid, rid;

    @Override
    public int getItemType() {
        return itemType;
    }
}
