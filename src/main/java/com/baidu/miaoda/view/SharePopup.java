/*
 * Shows a SharePanel in a focusable full-screen PopupWindow; since the panel fills the screen,
 * taps above the sheet land on its blank area rather than outside.
 */
package com.baidu.miaoda.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-screen popup holding a SharePanel; back or a tap outside closes it.
 */
public class SharePopup extends PopupWindow {

    public SharePopup(SharePanel panel) {
        super(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
