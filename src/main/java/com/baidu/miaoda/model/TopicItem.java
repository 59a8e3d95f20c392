/*
 * Holds one topic row for display: title, image URL, text, topic id and follow state, all set
 * together by the constructor and read directly through public fields.
 */
package com.baidu.miaoda.model;

import com.baidu.core.BaseModel2;

public class TopicItem extends BaseModel2 {
    /**
     * A topic row: tagId is the topic id and followStatus 1 when the user follows it.
     */
    public TopicItem(String title, String imageUrl, String content, int tagId, int followStatus) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.content = content;
        this.followStatus = followStatus;
        this.tagId = tagId;
    }

    public String title;
    public String imageUrl;
    public String content;
    public int followStatus;
    public int tagId;
}
