/*
 * Dims a touched view to 30% opacity on press and restores full opacity on release or cancel.
 */
package com.baidu.miaoda.common.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Description ：触摸时透明度设置0.3的触摸监听器
 * PackageName ：com.baidu.miaoda.common.widget
 */
public class TouchAlphaListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.3F);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
            || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setAlpha(1.0F);
        }

        // Returning false leaves the event unconsumed, so the view's own handling, such as clicks,
        // still runs.
        return false;
    }
}
