package com.baidu.miaoda.model;

import com.baidu.core.BaseModel2;
import com.baidu.apifinal.model.Audio;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AudioItem extends BaseModel2 implements MultiItemEntity {
    /**
     * Arguments are positional: nine of the thirteen are Strings, so swapping two of them still
     * compiles. itemType is private and fixed here. spanSize is not a parameter and starts at 12.
     */
    public AudioItem(int itemType, String audioId, String url, String title, String coverUrl, String source, String author, int duration, String album, String lyric, int position, int status, Audio audio) {
        this.itemType = itemType;
        this.audioId = audioId;
        this.url = url;
        this.title = title;
        this.coverUrl = coverUrl;
        this.source = source;
        this.author = author;
        this.duration = duration;
        this.album = album;
        this.lyric = lyric;
        this.position = position;
        this.status = status;
        this.audio = audio;
    }

    private int itemType;
    public String audioId;
    public String url;
    public String title;
    public String coverUrl;
    public String source;
    public String author;
    public int duration;
    public String album;
    public String lyric;
    public int spanSize = 12;
    public int position;
    public int status;
    public Audio audio;

    @Override
    public int getItemType() {
        return itemType;
    }
}
