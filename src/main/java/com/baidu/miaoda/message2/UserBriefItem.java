package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.UserBrief;

/**
 * Type 3; userBrief and time stay null until assigned.
 */
public class UserBriefItem extends TypedReplyItem {

    public UserBriefItem() {
        super(3);
    }

    public UserBrief userBrief;
    public String time;
}
