package com.baidu.miaoda.model.profile;

/**
 * Type 2: a common message; isFirst (the first below the system row) adds top padding.
 */
public class ProfileItem extends BaseViewItem {

    public ProfileItem() {
        super(2);
    }

    public String msgId;
    public String avatar;
    public String content;
    public String time;
    public String url;
    public boolean isFirst;
}
