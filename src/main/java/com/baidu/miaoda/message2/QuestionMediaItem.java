/*
 * Fixed type 7 entry with a QuestionDetail and a ReplyDetail; types 4, 8 and 10 share these
 * fields.
 */
package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.QuestionDetail;
import com.baidu.apifinal.model.ReplyDetail;

public class QuestionMediaItem extends TypedReplyItem {

    public QuestionMediaItem() {
        super(7);
    }

    public QuestionDetail question;
    public ReplyDetail reply;
}
