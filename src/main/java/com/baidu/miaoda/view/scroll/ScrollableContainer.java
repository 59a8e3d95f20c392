/*
 * Declares one method, which returns the view that actually scrolls within the implementing page.
 */
package com.baidu.miaoda.view.scroll;

import android.view.View;

/**
 * A page inside a HeaderScrollView that names its scrolling list, so the header knows whether
 * the list is at its top and can hand a fling on to it.
 */
public interface ScrollableContainer {
    View getScrollableView();
}
