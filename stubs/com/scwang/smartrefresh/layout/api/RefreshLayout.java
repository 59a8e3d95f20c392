// Stand-in for SmartRefreshLayout 1.0.x RefreshLayout (not served): the layout as its listeners and header see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
