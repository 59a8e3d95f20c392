/*
 * Sets the superclass's colour fields directly once its constructor has run, so these values
 * replace whatever it set before the strip is first drawn.
 */
package com.baidu.miaoda.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.common.widgets.list.PagerSlidingTabStrip;

/**
 * The tab strip drawn for a white title bar: grey tabs, the current one black, no underline.
 */
public class WhitePagerSlidingTabStrip extends PagerSlidingTabStrip {

    public WhitePagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public WhitePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFFFFFF);
        textColor = 0xFF999999;
        selectedTextColor = 0xFF222222;
        indicatorColor = 0xFF222222;
        underlineColor = 0x00000000;
    }
}
