package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;
import com.baidu.miaoda.contents.table.model.Topic;

import java.util.List;

/**
 * Interface of topic refresh.
 */
public interface EventTopicRefreshDone extends Event {

    /**
     * Topic items has been refreshed.
     *
     * @param topics all the topics.
     */
    public void onTopicRefreshDone(List<Topic> topics);

    /**
     * Topic item is selected.
     *
     * @param topic selected topic.
     */
    public void onTopicSelect(Topic topic);

}
