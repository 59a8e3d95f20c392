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
    public int sourceId;
    public String title;
    public String summary;
    public boolean liked;
    public long timestamp;

    @Override
    public int getItemType() {
        return itemType;
    }
}
