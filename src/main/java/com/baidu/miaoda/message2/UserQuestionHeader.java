/*
 * Fixed type 1 entry holding a UserBrief and a QuestionBrief; type 0 UserQuestionItem has the same
 * fields.
 */
package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.UserBrief;

public class UserQuestionHeader extends TypedReplyItem {

    public UserQuestionHeader() {
        super(1);
    }

    public UserBrief userBrief;
    public QuestionBrief questionBrief;
}
