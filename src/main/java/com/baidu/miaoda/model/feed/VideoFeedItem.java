package com.baidu.miaoda.model.feed;

import com.baidu.apifinal.model.BDImage;
import com.baidu.apifinal.model.Video;

import java.util.List;

/**
 * Type 7; same fields as GalleryFeedItem, which uses type 8.
 */
public class VideoFeedItem extends BaseFeedItem {

    public VideoFeedItem() {
        super(7);
    }

    public String cover;
    public Video video;
    public List<BDImage> images;
    public String author;
    public String url;
}
