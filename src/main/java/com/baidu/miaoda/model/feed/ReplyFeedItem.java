package com.baidu.miaoda.model.feed;

/**
 * Type 4: an own voice message; a sent one has localPath, one loaded from the server only url.
 */
public class ReplyFeedItem extends BaseFeedItem {

    public ReplyFeedItem() {
        super(4);
    }

    public String localPath, url, aid;
    /** Milliseconds. */
    public int duration;
    public int state;
    /** 10 playing, 11 downloading, 12 stopped. */
    public int playStatus;
    /** Send state: 0 sent, 1 sending, 2 failed. */
    public int status;
}
