package com.baidu.miaoda.model.feed;

/**
 * Type 5: a picture from the other party.
 */
public class ArticleFeedItem extends BaseFeedItem {

    public ArticleFeedItem() {
        super(5);
    }

    public String icon, uid;
    public String url, pid;
}
