package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;
import com.baidu.miaoda.common.net.ResponseCodes;

/**
 * user share success or fail.
 */
public interface EventShare extends Event {

    /**
     * Callback whenever share finished.
     */
    public void onShareFinish(ResponseCodes errCode, int scene, String transaction);

}
