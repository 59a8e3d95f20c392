package com.baidu.miaoda.message2;

import com.baidu.apifinal.model.Audio;
import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.UserBrief;

/**
 * Type 2; playProgress is a long and stays 0 until playback starts.
 */
public class AudioQuestionItem extends TypedReplyItem {

    public AudioQuestionItem() {
        super(2);
    }

    public UserBrief userBrief;
    public QuestionBrief questionBrief;
    public Audio audio;
    public long playProgress;
}
