package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;

/**
 * Refresh support status.
 */
public interface EventRefreshSupportStatus extends Event {

    /**
     * @param recordId the record id which was supported.
     * @param thumbCount supporting count
     * @param msg message
     */
    public void onRefreshSupportStatus(String recordId, int thumbCount, String msg);

}
