package com.baidu.miaoda.model.topic;

import com.baidu.apifinal.model.QuestionBrief;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The type comes from the caller; playStatus starts at 12 (stopped) for every instance.
 */
public class QuestionItem extends TypedItem implements MultiItemEntity {

    public QuestionBrief question;
    public int playStatus = 12;

    public QuestionItem(int type, QuestionBrief question) {
        super(type);
        this.question = question;
    }
}
