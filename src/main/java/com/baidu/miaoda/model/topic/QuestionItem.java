package com.baidu.miaoda.model.topic;

import com.baidu.apifinal.model.QuestionBrief;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The type comes from the caller; spanSize starts at 12 for every instance.
 */
public class QuestionItem extends TypedItem implements MultiItemEntity {

    public QuestionBrief question;
    public int spanSize = 12;

    public QuestionItem(int type, QuestionBrief question) {
        super(type);
        this.question = question;
    }
}
