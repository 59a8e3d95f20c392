// Stand-in for SmartRefreshLayout 1.0.x RefreshLayout under its shortened name a.h (not served): the layout as its listeners and header see it.
package com.scwang.smartrefresh.layout.a;

public interface h {
}
