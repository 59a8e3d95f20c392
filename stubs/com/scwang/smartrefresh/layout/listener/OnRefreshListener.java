// Stand-in for SmartRefreshLayout 1.0.x OnRefreshListener (not served).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /** The user pulled down and let go past the header. */
    void onRefresh(RefreshLayout layout);
}
