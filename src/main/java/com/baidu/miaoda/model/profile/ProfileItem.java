package com.baidu.miaoda.model.profile;

/**
 * Type 2; followed starts false, and the other fields start null.
 */
public class ProfileItem extends BaseViewItem {

    public ProfileItem() {
        super(2);
    }

    public String avatar;
    public String name;
    public String headline;
    public String intro;
    public boolean followed;
}
