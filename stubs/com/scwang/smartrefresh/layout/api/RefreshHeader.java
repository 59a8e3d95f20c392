// Stand-in for SmartRefreshLayout 1.0.x RefreshHeader (not served): the view shown above the content while it is pulled down and refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    /** The user pulls: percent is offset / headerHeight, so 1 and above means release to refresh. */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /** Refreshing has started and the header is held open. */
    void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight);

    /** Refreshing is over; returns how long (ms) the header stays open to show it. */
    int onFinish(RefreshLayout layout, boolean success);
}
