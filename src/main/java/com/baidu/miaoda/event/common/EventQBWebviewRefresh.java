/*
 * Single-callback listener interface receiving a URL string through onQBRefresh.
 */
package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;

public interface EventQBWebviewRefresh extends Event {

    public void onQBRefresh(String url);

}
