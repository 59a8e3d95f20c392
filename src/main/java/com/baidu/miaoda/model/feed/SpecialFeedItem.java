package com.baidu.miaoda.model.feed;

/**
 * Fixed type 1; cover, name and url stay null until assigned.
 */
public class SpecialFeedItem extends BaseFeedItem {

    public SpecialFeedItem() {
        super(1);
    }

    public String cover;
    public String name;
    public String url;
}
