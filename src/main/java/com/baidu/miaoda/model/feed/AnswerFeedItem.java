package com.baidu.miaoda.model.feed;

/**
 * Type 3; spanSize starts at 12, and voteCount starts at 0.
 */
public class AnswerFeedItem extends BaseFeedItem {

    public AnswerFeedItem() {
        super(3);
    }

    public String question;
    public String answer;
    public String date;
    public String author;
    public int voteCount;
    public int spanSize = 12;
}
