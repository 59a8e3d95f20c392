package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.Audio;
import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.UserBrief;

/**
 * Type 2; time is a long and starts at 0 until assigned.
 */
public class AudioQuestionItem extends TypedReplyItem {

    public AudioQuestionItem() {
        super(2);
    }

    public UserBrief user;
    public QuestionBrief question;
    public Audio audio;
    public long time;
}
