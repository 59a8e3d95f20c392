// Stand-in for SmartRefreshLayout 1.0.x SimpleMultiPurposeListener under its shortened name e.f (not served).
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.a.e;

public class f {
    /**
     * onHeaderPulling: the header moved, by the user's pull or by the layout opening or closing
     * it; offset 0 means it is fully hidden again.
     */
    public void a(e header, float percent, int offset, int headerHeight, int extendHeight) {
    }
}
