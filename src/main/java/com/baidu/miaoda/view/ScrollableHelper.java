/*
 * Holds the current ScrollableContainer and asks it for its scrollable view on every call, so
 * switching pages only needs a new container to be set.
 */
package com.baidu.miaoda.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.baidu.miaoda.view.scroll.ScrollableContainer;

/**
 * Asks the current page's list of a HeaderScrollView about its position and passes flings on to
 * it.
 */
public class ScrollableHelper {
    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    private View getScrollableView() {
        return container == null ? null : container.getScrollableView();
    }

    /** True when there is no list, or the list can't scroll further up. */
    public boolean isTop() {
        View view = getScrollableView();
        // canScrollVertically(-1) asks about scrolling up; with no container or view the position
        // counts as top.
        return view == null || !view.canScrollVertically(-1);
    }

    /** Continues a fling in the list: velocity in px/s, distance in px, duration in ms. */
    public void smoothScrollTo(int velocityY, int distance, int duration) {
        View view = getScrollableView();
        // Each type gets the call it supports: RecyclerView and ScrollView use the velocity,
        // AbsListView uses distance and duration, any other view jumps by distance at once; with
        // no view nothing happens.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).smoothScrollBy(distance, duration);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view != null) {
            view.scrollBy(0, distance);
        }
    }
}
