package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.UserBrief;

import java.util.List;

/**
 * Type 5; users stays null until assigned, and hasMore starts false.
 */
public class UserListItem extends TypedReplyItem {

    public UserListItem() {
        super(5);
    }

    public String title;
    public int count;
    public long updatedAt;
    public boolean hasMore;
    public List<UserBrief> users;
}
