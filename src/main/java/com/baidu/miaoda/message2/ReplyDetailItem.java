/*
 * Fixed type 10 entry with a QuestionDetail and a ReplyDetail, which start null.
 */
package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.QuestionDetail;
import com.baidu.apifinal.model.ReplyDetail;

public class ReplyDetailItem extends TypedReplyItem {

    public ReplyDetailItem() {
        super(10);
    }

    public QuestionDetail question;
    public ReplyDetail reply;
}
