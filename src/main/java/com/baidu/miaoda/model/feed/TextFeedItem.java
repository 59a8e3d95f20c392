package com.baidu.miaoda.model.feed;

/**
 * Type 6: an own picture; a sent one has localPath, one loaded from the server only url.
 */
public class TextFeedItem extends BaseFeedItem {

    public TextFeedItem() {
        super(6);
    }

    public String localPath, url, pid;
    /** Send state: 0 sent, 1 sending, 2 failed. */
    public int status;
}
