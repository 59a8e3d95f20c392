/*
 * Fixed type 4 entry holding a QuestionDetail and a ReplyDetail; only its type separates it from
 * 7, 8 and 10.
 */
package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.QuestionDetail;
import com.baidu.apifinal.model.ReplyDetail;

public class QuestionReplyDetailItem extends TypedReplyItem {

    public QuestionReplyDetailItem() {
        super(4);
    }

    public QuestionDetail question;
    public ReplyDetail reply;
}
