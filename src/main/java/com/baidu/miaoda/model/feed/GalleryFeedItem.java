package com.baidu.miaoda.model.feed;

import com.baidu.apifinal.model.BDImage;
import com.baidu.apifinal.model.Video;

import java.util.List;

/**
 * Type 8: the own question; only the item type tells it apart from VideoFeedItem.
 */
public class GalleryFeedItem extends BaseFeedItem {

    public GalleryFeedItem() {
        super(8);
    }

    public String icon, uid;
    public String content;
    public Video video;
    public List<BDImage> images;
}
