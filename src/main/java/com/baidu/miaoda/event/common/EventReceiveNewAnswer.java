package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;

/**
 * 收到新的回答
 */
public interface EventReceiveNewAnswer extends Event {
    /**
     * 收到新的回答
     */
    public void onNewAnswerArrive(String sendId);
}
