/*
 * Reply list entry of fixed item type 12 carrying one ReplyAskBrief.
 */
package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.ReplyAskBrief;

public class AskItem extends TypedReplyItem {

    public AskItem() {
        super(12);
    }

    public ReplyAskBrief replyAsk;
}
