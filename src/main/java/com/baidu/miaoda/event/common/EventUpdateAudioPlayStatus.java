/*
 * Event callback through which implementers receive an audio's id, url, title, duration and
 * status.
 */
package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;

/**
 * 音频播放状态改变事件
 */

public interface EventUpdateAudioPlayStatus extends Event {

    void onUpdateAudioPlayStatus(String audioId, String url, String title, int duration, int status);
}
