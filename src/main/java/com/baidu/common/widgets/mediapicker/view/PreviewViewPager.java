/*
 * Wraps both touch entry points of ViewPager in a catch for IllegalArgumentException, so a bad
 * pointer index from a multi-touch zoom ends that one event instead of the app; otherwise it
 * behaves exactly like ViewPager.
 */
package com.baidu.common.widgets.mediapicker.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pages. A zoom gesture can leave the pager with a pointer index it no
 * longer has, which ViewPager answers with IllegalArgumentException; such events are dropped.
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the event with the page's own view, such as a zoomable
            // image.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
