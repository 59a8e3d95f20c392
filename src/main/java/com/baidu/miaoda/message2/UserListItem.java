package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.UserBrief;

import java.util.List;

/**
 * Type 5; users stays null until assigned, and hastened starts false. createTime is in seconds.
 */
public class UserListItem extends TypedReplyItem {

    public UserListItem() {
        super(5);
    }

    public List<UserBrief> users;
    public int spreadCount;
    public long createTime;
    public boolean hastened;
    public String qid;
}
