package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.ReplyAskBrief;

/**
 * Type 15; playStatus starts at 12 (stopped) for every instance.
 */
public class AskCountItem extends TypedReplyItem {

    public AskCountItem() {
        super(15);
    }

    public ReplyAskBrief replyAsk;
    public int playStatus = 12;
}
