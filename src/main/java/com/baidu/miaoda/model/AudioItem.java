package com.baidu.miaoda.model;

import com.baidu.core.BaseModel2;
import com.baidu.apifinal.model.Audio;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AudioItem extends BaseModel2 implements MultiItemEntity {
    /**
     * Arguments are positional: nine of the thirteen are Strings, so swapping two of them still
     * compiles. itemType is private and fixed here. playState is not a parameter and starts at 12 (stopped).
     */
    public AudioItem(int itemType, String title, String imageUrl, String subtitle, String time, String userId, String questionId, int duration, String type, String avatarUrl, int tagId, int followStatus, Audio audio) {
        this.itemType = itemType;
        this.title = title;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
        this.time = time;
        this.userId = userId;
        this.questionId = questionId;
        this.duration = duration;
        this.type = type;
        this.avatarUrl = avatarUrl;
        this.tagId = tagId;
        this.followStatus = followStatus;
        this.audio = audio;
    }

    private int itemType;
    public String title;
    public String imageUrl;
    public String subtitle;
    public String time;
    public String userId;
    public String questionId;
    public int duration;
    public String type;
    public String avatarUrl;
    public int playState = 12;
    public int tagId;
    public int followStatus;
    public Audio audio;

    @Override
    public int getItemType() {
        return itemType;
    }
}
