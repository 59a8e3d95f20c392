/*
 * Single-callback listener interface; the event bindings forward onClearCache to it.
 */
package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;

public interface EventClearCache extends Event {

    public void onClearCache();

}
