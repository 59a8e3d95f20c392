/*
 * Drives page turns from one Runnable posted on the view's own message queue. schedule() is the
 * single place that posts it, and it first removes any pending copy, so at most one turn is ever
 * queued. startAutoScroll, touch release and reattachment all re-post through it, while touch
 * down, stopAutoScroll and detachment cancel it.
 */
package com.baidu.common.widgets.scroller;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns to the next page every `interval` ms while auto-scroll is on, wrapping
 * from the last page to the first. A finger on the pager holds the timer until it lifts.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private boolean autoScroll;
    private boolean heldByTouch;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                // With 3 pages on page 1, next is 2 and the pager slides there; on page 2, next is
                // 3, so it jumps to 0 without animation.
                setCurrentItem(next >= count ? 0 : next, next < count);
            }
            // Rescheduled even with fewer than two pages, so pages added later start turning.
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(nextPage);
    }

    private void schedule() {
        removeCallbacks(nextPage);
        if (autoScroll && !heldByTouch) {
            postDelayed(nextPage, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // While this is set, schedule() cancels and posts nothing, so no page turns under the
            // finger.
            heldByTouch = true;
            removeCallbacks(nextPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            heldByTouch = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
