package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;

/**
 * Refresh focus button.
 */
public interface EventRefreshFocusStatus extends Event {

    /**
     * Values accepted for fromType: FROM_DEFAULT is 0 and FROM_ANSWER_TAB is 1.
     */
    int FROM_DEFAULT = 0;
    int FROM_ANSWER_TAB = 1;

    /**
     * Refresh focus button.
     *
     * @param fromType from
     * @param addOrCancel add or cancel
     * @param position position
     */
    public void onRefreshFocusStatus(int fromType, int addOrCancel, int position);

}
