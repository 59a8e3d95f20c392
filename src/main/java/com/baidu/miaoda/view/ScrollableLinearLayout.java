/*
 * Moves its own scrollY within 0 to maxScrollDistance, which slides the header out of view.
 * onInterceptTouchEvent decides from slop, direction and the listener when to take a vertical drag
 * from the children; onTouchEvent then moves the layout by each move's delta and starts a Scroller
 * fling on release, which computeScroll steps frame by frame. Every scroll passes through the
 * overridden scrollTo, which clamps the position and reports it.
 */
package com.baidu.miaoda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout with a header on top and a content view (the listener's getContentView())
 * below. Vertical drags first scroll the layout itself between 0 and the max scroll distance,
 * which collapses or opens the header; what the listener allows decides when that happens. A
 * fling that collapses the header fully hands its remaining speed on to the content through
 * scrollChild. The content is made tall enough to fill the layout once the header is collapsed.
 */
public class ScrollableLinearLayout extends LinearLayout {
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;

    public interface OnScrollListener {
        /** May the header collapse further (finger moving up)? */
        boolean canScrollUp();

        /** May the header open further (finger moving down)? */
        boolean canScrollDown();

        /** The layout's scroll position changed to the given distance. */
        void onScrollChanged(int headerScrollDistance);

        /** Continue in the content: distance left in px, DIRECTION_UP/DOWN, velocity in px/s. */
        void scrollChild(int scrollDistance, int scrollDirection, float velocityY);

        ViewGroup getContentView();
    }

    /**
     * Drives flings; its bounds are left open and computeScroll decides where a fling stops.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private OnScrollListener listener;
    /**
     * Obtained lazily by trackVelocity and recycled at the end of each gesture.
     */
    private VelocityTracker velocityTracker;
    /**
     * Collapse distance in px; onMeasure also adds it to the content's height.
     */
    private int maxScrollDistance;
    private float downX;
    private float downY;
    /**
     * Last y used for move deltas in onTouchEvent; downY marks the gesture start for the slop
     * test.
     */
    private float lastY;
    private boolean dragging;
    /**
     * Set when a fling starts and read by computeScroll to choose its stopping rule.
     */
    private int flingDirection;

    public ScrollableLinearLayout(Context context) {
        this(context, null);
    }

    public ScrollableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public void setMaxScrollDistance(int distance) {
        this.maxScrollDistance = Math.max(0, distance);
        // A new distance changes the content height, so layout is redone; negative values become
        // 0.
        requestLayout();
    }

    public int getMaxScrollDistance() {
        return maxScrollDistance;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = listener == null ? null : listener.getContentView();
        // Only a content view that is a direct child is resized.
        if (content == null || content.getParent() != this) {
            return;
        }
        // Height above the content that stays visible once the header is collapsed.
        int above = 0;
        // Sums every child before the content; GONE children take no space.
        for (int i = 0; i < getChildCount() && getChildAt(i) != content; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                above += child.getMeasuredHeight();
            }
        }
        // LinearLayout lays children out by measured height, so the taller content reaches below
        // the bottom edge until the layout scrolls.
        int contentHeight = getMeasuredHeight() - above + maxScrollDistance;
        // Example: layout 1000px, header 300px and a 100px strip above the content, max 300: above
        // 400 and content 900, which fills the space below the strip once collapsed. Remeasuring
        // is skipped when the height already fits or isn't positive.
        if (contentHeight != content.getMeasuredHeight() && contentHeight > 0) {
            // Width is kept as measured and only the height is forced; the layout's own measured
            // height stays what super gave.
            content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                // A touch during a fling stops it where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // The down event starts the velocity track for a later fling.
                trackVelocity(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // dy is signed from the down point: negative when the finger moved up, which asks
                // canScrollUp.
                float dy = event.getY() - downY;
                // Intercepts only past the touch slop, more vertical than horizontal, and when the
                // listener allows that direction; e.g. slop 16, dx 5 and dy -20 with canScrollUp
                // true takes the gesture.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > dx
                        && (dy < 0 ? listener.canScrollUp() : listener.canScrollDown())) {
                    dragging = true;
                    // lastY is reset here so the first move in onTouchEvent doesn't jump by the
                    // slop already travelled.
                    lastY = event.getY();
                    trackVelocity(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and cancels it for the
        // child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // Claims the gesture when no child took the down, so later events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A positive delta is a finger moving up, which raises scrollY and collapses the
                // header; e.g. lastY 500 and y 480 give 20.
                int delta = (int) (lastY - event.getY());
                lastY = event.getY();
                // lastY has moved on even when the listener refuses, so a refused stretch is
                // dropped, not saved up.
                if (delta > 0 ? listener.canScrollUp() : listener.canScrollDown()) {
                    scrollTo(0, getScrollY() + delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity in px per second, capped at the system maximum; negating it makes
                // positive mean finger up, matching the scrollY direction.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) -velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    flingDirection = velocityY > 0 ? DIRECTION_UP : DIRECTION_DOWN;
                    // Min and max y are unbounded; computeScroll ends the fling at the header
                    // limits.
                    scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    postInvalidateOnAnimation();
                }
                dragging = false;
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; returns at once when no fling is running.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // An upward fling that reaches full collapse pins the layout there and passes the rest on:
        // e.g. finalY 1500, y 320 and max 300 hand 1180 px and the current speed to scrollChild,
        // then the fling stops.
        if (flingDirection == DIRECTION_UP && y >= maxScrollDistance) {
            scrollTo(0, maxScrollDistance);
            if (listener != null) {
                listener.scrollChild(scroller.getFinalY() - y, DIRECTION_UP, scroller.getCurrVelocity());
            }
            scroller.abortAnimation();
            return;
        }
        // A downward fling stops at 0, or as soon as the listener refuses to open the header
        // further.
        if (flingDirection == DIRECTION_DOWN && (y <= 0 || (listener != null && !listener.canScrollDown()))) {
            scrollTo(0, Math.max(0, y));
            scroller.abortAnimation();
            return;
        }
        scrollTo(0, y);
        // Asks for another frame so computeScroll runs again.
        postInvalidateOnAnimation();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Example: with max 300, y 350 gives 300 and y -20 gives 0; x is ignored, and nothing is
        // reported when the clamped value equals the current scrollY.
        int clamped = Math.max(0, Math.min(y, maxScrollDistance));
        if (clamped != getScrollY()) {
            super.scrollTo(0, clamped);
            if (listener != null) {
                listener.onScrollChanged(clamped);
            }
        }
    }

    private void trackVelocity(MotionEvent event) {
        // One tracker per gesture, created on first use.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
