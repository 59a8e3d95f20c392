package com.baidu.miaoda.model.feed;

/**
 * Fixed type 6; source, url and author stay null until assigned.
 */
public class TextFeedItem extends BaseFeedItem {

    public TextFeedItem() {
        super(6);
    }

    public String source;
    public String url;
    public String author;
}
