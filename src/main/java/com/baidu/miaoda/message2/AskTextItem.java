package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.ReplyAskBrief;

/**
 * Type 11; text is held apart from ask.
 */
public class AskTextItem extends TypedReplyItem {

    public AskTextItem() {
        super(11);
    }

    public ReplyAskBrief ask;
    public String text;
}
