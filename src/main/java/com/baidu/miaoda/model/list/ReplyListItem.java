/*
 * View type 4 entry; a null brief throws NullPointerException in the superclass.
 */
package com.baidu.miaoda.model.list;

import com.baidu.apifinal.model.QuestionListBrief;

public class ReplyListItem extends QuestionListEntry {

    public ReplyListItem(QuestionListBrief brief) {
        super(4, brief);
    }
}
