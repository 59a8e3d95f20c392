package com.baidu.miaoda.model.topic;

import com.baidu.apifinal.model.TopicDetail;
import com.baidu.apifinal.model.TopicQuestion;

/**
 * Pairs one topic with one question; followed starts false.
 */
public class TopicBundle {

    public TopicDetail topic;
    public TopicQuestion question;
    public boolean followed;
}
