/*
 * A ViewDragHelper owns the gesture: its callback captures the content only for a left-edge touch,
 * keeps it horizontal within 0 to its width, and on release settles it fully out or back, with
 * computeScroll stepping the settle frame by frame. Each position change stores the offset in
 * contentLeft and scrollPercent, which onLayout and the dimming in drawChild read, and notifies
 * listeners. Reaching the full width finishes the activity. attachToActivity() must be called
 * before any of this works, since every touch path checks contentView first.
 */
package com.baidu.common.widgets.swipe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's window content so that dragging it from the left edge slides the page
 * right; let go past a third of the width (or flung right) and the page slides out and the
 * activity finishes, otherwise it springs back. The uncovered part is dimmed.
 */
public class SwipeBackLayout extends FrameLayout {
    /** States reported to onScrollStateChange: 0 idle, 1 dragging, 2 settling. */
    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    /**
     * Used twice: listeners are told once the drag reaches 0.3 of the width, and a release with no
     * horizontal speed goes out only above 0.3.
     */
    private static final float FINISH_THRESHOLD = 0.3f;
    /**
     * Scrim alpha at the smallest offset, 153 of 255; it fades as the page moves further.
     */
    private static final int SCRIM_ALPHA = 0x99;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View contentView;
    private boolean enabled = true;
    private float scrollPercent;
    /**
     * Makes onScrollOverThreshold fire once per gesture; reset on each edge touch.
     */
    private boolean overThreshold;
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
        float density = getResources().getDisplayMetrics().density;
        // Flings slower than 400 dp per second count as no fling; on a density of 3 that is 1200
        // px/s.
        dragHelper.setMinVelocity(400 * density);
        setWillNotDraw(false);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** Moves the decor view's child into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // A view can have only one parent, so it is removed from the decor view before being added
        // here.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled || contentView == null) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || contentView == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Always claims the event, so the rest of the gesture keeps coming here.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Placed at the drag offset rather than at 0, so a layout pass mid-drag or mid-settle
            // does not snap the page back.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != STATE_IDLE) {
            // At half the width, alpha is 153 × 0.5 = 76; fully out, 0.
            int alpha = (int) (SCRIM_ALPHA * (1 - scrollPercent));
            canvas.save();
            // Only the strip left of the content, the part it has uncovered, is darkened.
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // Keeps frames coming until the settle animation ends.
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean edge = dragHelper.isEdgeTouched(EDGE_LEFT, pointerId);
            if (edge) {
                overThreshold = false;
                for (SwipeListener listener : listeners) {
                    listener.onEdgeTouch(EDGE_LEFT);
                }
            }
            // Edge listeners hear of any left-edge touch, but only the content view is ever
            // dragged.
            return child == contentView && edge;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range is what lets ViewDragHelper start a horizontal drag.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, child.getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // A zero width, before layout, is taken as no offset rather than dividing by zero.
            scrollPercent = changedView.getWidth() == 0 ? 0 : left / (float) changedView.getWidth();
            invalidate();
            // Only a finger drag counts; the settle animation passing 0.3 does not trigger it.
            if (!overThreshold && scrollPercent >= FINISH_THRESHOLD
                    && dragHelper.getViewDragState() == STATE_DRAGGING) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                // No exit animation, as the page has already slid off screen.
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward speed sends it out and any leftward speed back; at rest, 0.4 goes out
            // while exactly 0.3 returns.
            boolean out = xvel > 0 || (xvel == 0 && scrollPercent > FINISH_THRESHOLD);
            // computeScroll then moves it there over the following frames.
            dragHelper.settleCapturedViewAt(out ? width : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
