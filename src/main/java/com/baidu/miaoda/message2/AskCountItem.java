package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.ReplyAskBrief;

/**
 * Type 15; spanSize starts at 12 for every instance.
 */
public class AskCountItem extends TypedReplyItem {

    public AskCountItem() {
        super(15);
    }

    public ReplyAskBrief ask;
    public int spanSize = 12;
}
