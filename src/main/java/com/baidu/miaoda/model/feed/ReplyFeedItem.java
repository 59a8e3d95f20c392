package com.baidu.miaoda.model.feed;

/**
 * Type 4; spanSize starts at 12, and likeCount starts at 0.
 */
public class ReplyFeedItem extends BaseFeedItem {

    public ReplyFeedItem() {
        super(4);
    }

    public String reply;
    public String date;
    public String author;
    public int likeCount;
    public int spanSize = 12;
}
