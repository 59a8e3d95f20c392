package com.baidu.miaoda.model.feed;

/**
 * Fixed type 5; all four fields stay null until assigned.
 */
public class ArticleFeedItem extends BaseFeedItem {

    public ArticleFeedItem() {
        super(5);
    }

    public String source;
    public String cover;
    public String author;
    public String url;
}
