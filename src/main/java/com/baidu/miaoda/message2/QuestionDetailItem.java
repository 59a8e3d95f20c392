/*
 * Fixed item type 8 entry pairing a QuestionDetail and a ReplyDetail, both null until assigned.
 */
package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.QuestionDetail;
import com.baidu.apifinal.model.ReplyDetail;

public class QuestionDetailItem extends TypedReplyItem {

    public QuestionDetailItem() {
        super(8);
    }

    public QuestionDetail question;
    public ReplyDetail reply;
}
