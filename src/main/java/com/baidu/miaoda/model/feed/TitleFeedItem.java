package com.baidu.miaoda.model.feed;

/**
 * Type 0; text is set here, apart from the inherited title.
 */
public class TitleFeedItem extends BaseFeedItem {

    public TitleFeedItem(String text) {
        super(0);
        this.text = text;
    }

    public String text;
}
