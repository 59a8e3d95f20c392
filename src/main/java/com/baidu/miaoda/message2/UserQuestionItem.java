/*
 * Fixed type 0 entry with a UserBrief and a QuestionBrief; UserQuestionHeader differs only by type
 * 1.
 */
package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.UserBrief;

public class UserQuestionItem extends TypedReplyItem {

    public UserQuestionItem() {
        super(0);
    }

    public UserBrief userBrief;
    public QuestionBrief questionBrief;
}
