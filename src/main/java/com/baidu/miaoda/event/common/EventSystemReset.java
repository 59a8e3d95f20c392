package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;

/**
 * The binding classes deliver this by the name "onAppUserChanged".
 */
public interface EventSystemReset extends Event {

    /**
     * Called when the app user changed.
     */
    public void onAppUserChanged();

}
