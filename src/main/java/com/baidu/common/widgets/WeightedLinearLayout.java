/*
 * Forces the layout's width to a fraction of the screen width and leaves the height spec
 * untouched. The fraction is 88% when the screen is taller than it is wide and 55% otherwise.
 */
package com.baidu.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class WeightedLinearLayout extends LinearLayout {

	private float portraitRatio;

	private float landscapeRatio;

	public WeightedLinearLayout(Context context) {
		this(context, null);
	}

	/**
	 * Ratios are set only in this constructor, which the other one calls.
	 */
	public WeightedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		landscapeRatio = (float) 0.55;
		portraitRatio = (float) 0.88;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

		int width = metrics.widthPixels;

		// For a 1080x1920 screen, 0.88 x 1080 = 950.4, truncated to 950 pixels; at 1920x1080 it is
		// 0.55 x 1920 = 1056.
		width = (int) ((width < metrics.heightPixels ? portraitRatio
				: landscapeRatio) * width);

		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				heightMeasureSpec);
	}

}
