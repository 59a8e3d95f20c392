package com.baidu.miaoda.model.profile;

import com.baidu.core.BaseModel2;

/**
 * Not a MultiItemEntity, so it has no item type to dispatch on.
 */
public class DetailItem extends BaseModel2 {

    public String title;
    public String source;
    public String content;
    public String time;
    public String extra;
}
