/*
 * Listener interface for two unread counters, message and system, each an int.
 */
package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;

public interface EventMsgCount extends Event {

    public void onUpdateUnreadMsgCount(int count);

    public void onUpdateUnreadSysCount(int count);

}
