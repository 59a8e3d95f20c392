// Stand-in for SmartRefreshLayout 1.0.x OnRefreshListener under its shortened name e.c (not served).
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.a.h;

public interface c {
    /** onRefresh: the user pulled down and let go past the header. */
    void a_(h layout);
}
