package com.baidu.miaoda.model.feed;

/**
 * Fixed type 2; name stays null until assigned.
 */
public class TagFeedItem extends BaseFeedItem {

    public TagFeedItem() {
        super(2);
    }

    public String name;
}
