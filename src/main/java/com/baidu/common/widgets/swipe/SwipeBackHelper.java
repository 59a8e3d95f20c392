/*
 * Splits the set-up over two activity callbacks: the first clears the window background and
 * creates the SwipeBackLayout, the second moves the content into it and hands over the saved
 * background. onActivityCreate() must run first, or swipeBackLayout is still null in
 * onPostCreate().
 */
package com.baidu.common.widgets.swipe;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives an activity swipe-from-left-edge-to-close: call onActivityCreate() in onCreate and
 * onPostCreate() in onPostCreate.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;
    private Drawable windowBackground;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears the window background, so the page below shows while this one is dragged away;
     * the old background is kept and given to the moved content in onPostCreate().
     */
    public void onActivityCreate() {
        windowBackground = activity.getWindow().getDecorView().getBackground();
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackground(null);
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        // Taken before attaching, because attachToActivity moves this view out of the decor view
        // and puts the layout in its place.
        View decorChild = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        swipeBackLayout.attachToActivity(activity);
        // A content view with its own background keeps it.
        if (decorChild != null && decorChild.getBackground() == null) {
            decorChild.setBackground(windowBackground);
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
