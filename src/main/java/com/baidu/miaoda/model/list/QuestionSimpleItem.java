/*
 * Question list entry with view type 2; all state comes from QuestionListEntry.
 */
package com.baidu.miaoda.model.list;

import com.baidu.apifinal.model.QuestionListBrief;

public class QuestionSimpleItem extends QuestionListEntry {

    public QuestionSimpleItem(QuestionListBrief brief) {
        super(2, brief);
    }
}
