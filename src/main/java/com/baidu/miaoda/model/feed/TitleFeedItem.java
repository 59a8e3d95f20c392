/*
 * The constructor sets only text; inherited fields like createTime stay default.
 */
package com.baidu.miaoda.model.feed;

/**
 * Type 0: a time label.
 */
public class TitleFeedItem extends BaseFeedItem {

    public TitleFeedItem(String text) {
        super(0);
        this.text = text;
    }

    public String text;
}
