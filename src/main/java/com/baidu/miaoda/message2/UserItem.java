package com.baidu.miaoda.message2;

/**
 * Type 6; followerCount starts at 0 until assigned.
 */
public class UserItem extends TypedReplyItem {

    public UserItem() {
        super(6);
    }

    public String avatar;
    public String name;
    public String bio;
    public int followerCount;
}
