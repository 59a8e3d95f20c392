// Stand-in for SmartRefreshLayout 1.0.x SimpleMultiPurposeListener (not served).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class SimpleMultiPurposeListener {
    /**
     * The header moved, by the user's pull or by the layout opening or closing
     * it; offset 0 means it is fully hidden again.
     */
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }
}
