package com.baidu.miaoda.model.feed;

/**
 * Type 1: a text message from the other party.
 */
public class SpecialFeedItem extends BaseFeedItem {

    public SpecialFeedItem() {
        super(1);
    }

    public String icon, uid;
    public String content;
}
