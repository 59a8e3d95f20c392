/*
 * Fixed type 1 entry holding a list of QuestionBriefs; questions stays null until assigned.
 */
package com.baidu.miaoda.model.topic;

import com.baidu.apifinal.model.QuestionBrief;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class QuestionListItem extends TypedItem implements MultiItemEntity {

    public List<QuestionBrief> questions;

    public QuestionListItem() {
        super(1);
    }
}
