/*
 * Clips itself and everything drawn inside it to a rounded rectangle through the view outline,
 * using outline calls from Android 5 on.
 */
package com.baidu.miaoda.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/**
 * LinearLayout whose background and children are clipped to rounded corners (10dp).
 */
public class RoundLinearLayout extends LinearLayout {
    private static final float RADIUS_DP = 10f;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to px once; e.g. density 3 gives a 30px corner radius.
        final float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's width and height at the time the outline is asked for.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline only shapes the shadow; with it, drawing is cut to the rounded
        // shape.
        setClipToOutline(true);
    }
}
