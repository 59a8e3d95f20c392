package com.baidu.miaoda.model.feed;

/**
 * Type 3: a voice message from the other party.
 */
public class AnswerFeedItem extends BaseFeedItem {

    public AnswerFeedItem() {
        super(3);
    }

    public String icon, uid;
    public String url, aid;
    /** Milliseconds. */
    public int duration;
    public int state;
    /** 10 playing, 11 downloading, 12 stopped. */
    public int playStatus;
}
