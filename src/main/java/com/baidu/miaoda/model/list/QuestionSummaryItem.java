/*
 * Question list entry with view type 3, otherwise identical to QuestionSimpleItem.
 */
package com.baidu.miaoda.model.list;

import com.baidu.apifinal.model.QuestionListBrief;

public class QuestionSummaryItem extends QuestionListEntry {

    public QuestionSummaryItem(QuestionListBrief brief) {
        super(3, brief);
    }
}
