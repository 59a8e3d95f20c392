package com.baidu.miaoda.model.feed;

import com.baidu.apifinal.model.BDImage;
import com.baidu.apifinal.model.Video;

import java.util.List;

/**
 * Type 7: the question, asked by the other party; same fields as GalleryFeedItem (type 8, own).
 */
public class VideoFeedItem extends BaseFeedItem {

    public VideoFeedItem() {
        super(7);
    }

    public String icon, uid;
    public String content;
    public Video video;
    public List<BDImage> images;
}
