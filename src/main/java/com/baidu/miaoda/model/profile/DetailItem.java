package com.baidu.miaoda.model.profile;

import com.baidu.core.BaseModel2;

/**
 * A system message. Not a MultiItemEntity, so it has no item type to dispatch on.
 */
public class DetailItem extends BaseModel2 {

    public String msgId;
    public String title;
    public String content;
    public String time;
    public String url;
}
