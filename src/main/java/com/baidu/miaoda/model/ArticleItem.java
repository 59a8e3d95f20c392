package com.baidu.miaoda.model;

import com.baidu.core.BaseModel2;

public class ArticleItem extends BaseModel2 {
    /**
     * kind comes before count here, unlike the field order; swapping the ints still compiles.
     */
    public ArticleItem(String title, String summary, String link, int kind, int count) {
        this.title = title;
        this.summary = summary;
        this.link = link;
        this.count = count;
        this.kind = kind;
    }

    public String title;
    public String summary;
    public String link;
    public int count;
    public int kind;
}
