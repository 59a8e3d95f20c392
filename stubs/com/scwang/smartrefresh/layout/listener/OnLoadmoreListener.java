// Stand-in for SmartRefreshLayout 1.0.x OnLoadmoreListener (not served).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    /** The user pulled up at the end of the content, or scrolled to it with auto load on. */
    void onLoadmore(RefreshLayout layout);
}
