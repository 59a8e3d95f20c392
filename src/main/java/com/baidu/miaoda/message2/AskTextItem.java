package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.ReplyAskBrief;

/**
 * Type 11; ownerUid is the question owner's uid, which marks the owner's own asks.
 */
public class AskTextItem extends TypedReplyItem {

    public AskTextItem() {
        super(11);
    }

    public ReplyAskBrief replyAsk;
    public String ownerUid;
}
