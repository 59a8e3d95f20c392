package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.ReplyAskBrief;

/**
 * Type 14; replyAsk stays null until assigned.
 */
public class ReplyAskItem extends TypedReplyItem {

    public ReplyAskItem() {
        super(14);
    }

    public ReplyAskBrief replyAsk;
}
