package com.baidu.miaoda.message2;

/**
 * Type 6; waitingCount starts at 0 until assigned.
 */
public class UserItem extends TypedReplyItem {

    public UserItem() {
        super(6);
    }

    public String avatarUrl;
    public String name;
    public int waitingCount;
    public String qid;
}
