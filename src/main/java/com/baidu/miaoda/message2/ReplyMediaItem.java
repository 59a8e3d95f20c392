package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.QuestionDetail;
import com.baidu.apifinal.model.ReplyDetail;

/**
 * Type 9; the only detail item here with playStatus, which starts at 12 (stopped).
 */
public class ReplyMediaItem extends TypedReplyItem {

    public ReplyMediaItem() {
        super(9);
    }

    public QuestionDetail question;
    public ReplyDetail reply;
    public int playStatus = 12;
}
