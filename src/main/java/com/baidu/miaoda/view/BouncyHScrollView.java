/*
 * Horizontal scroll view whose over-scroll past either horizontal edge is a fixed distance
 * computed once at construction, while vertical over-scroll keeps the caller's limit.
 */
package com.baidu.miaoda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滑动时允许 30dp 的越界回弹距离
 */
public class BouncyHScrollView extends HorizontalScrollView {

    private int overScrollOffset;
    private Context context;
    public BouncyHScrollView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BouncyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BouncyHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        // Converts 30 dp to pixels: density 2.0 gives 60 px, and the cast truncates, so 2.75 gives
        // 82.
        overScrollOffset = (int) (30 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The platform's maxOverScrollX is replaced with the precomputed offset.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX
                , scrollRangeY, overScrollOffset, maxOverScrollY, isTouchEvent);

    }

}
