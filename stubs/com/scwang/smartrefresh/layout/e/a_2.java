// Stand-in for SmartRefreshLayout 1.0.x OnLoadmoreListener under its shortened name e.a_2 (not served).
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.a.h;

public interface a_2 {
    /** onLoadmore: the user pulled up at the end of the content, or scrolled to it with auto load on. */
    void a(h layout);
}
