package com.baidu.miaoda.model.feed;

/**
 * Type 2: an own text message.
 */
public class TagFeedItem extends BaseFeedItem {

    public TagFeedItem() {
        super(2);
    }

    public String content;
    /** Send state: 0 sent, 1 sending, 2 failed. */
    public int status;
}
