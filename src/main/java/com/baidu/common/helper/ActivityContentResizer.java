/*
 * Resizes an activity's content view to the visible window height when that height shrinks by more
 * than a quarter, and restores the full height otherwise. attachTo's constructor hooks a
 * global-layout listener on the first child of the content frame, so that child must already
 * exist, which means calling it after setContentView. Each layout pass then runs resizeContent,
 * which reads computeVisibleHeight and rewrites the child's layout-params height. The listener
 * holds the instance, so callers keep no reference.
 */
package com.baidu.common.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ActivityContentResizer {
    /**
     * Baseline height, set once on the first computeVisibleHeight call; 0 means not yet measured.
     */
    private int fullHeight = 0;
    private int contentTopOffset = 0;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;
    private View contentView;

    /**
     * 私有构造器
     */
    private ActivityContentResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        contentTopOffset = ScreenUtils.getScreenHeight(activity);
    }

    private void resizeContent() {
        int usableHeightNow = computeVisibleHeight();
        if (usableHeightNow != lastVisibleHeight) {
            int heightDifference = fullHeight - usableHeightNow;
            // Example: fullHeight 1800 and visible 1000 give a difference of 800, above 450, so
            // the height becomes 1000; visible 1700 gives 100 and restores 1800.
            if (heightDifference > (fullHeight / 4)) {
                // keyboard probably just became visible
                contentLayoutParams.height = fullHeight - heightDifference;
            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = fullHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = usableHeightNow;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        if (fullHeight == 0) {
            fullHeight = contentTopOffset - r.top;
        }
        return r.bottom - r.top;
    }

    public static void attachTo(Activity activity) {
        new ActivityContentResizer(activity);
    }
}
