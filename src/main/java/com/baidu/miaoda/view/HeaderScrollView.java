/*
 * Vertical LinearLayout whose first child, a header, scrolls away before the content below it.
 * onMeasure adds maxScrollY (the header height minus topOffset) to the view's height, and scrollBy
 * and scrollTo clamp every scroll to minScrollY..maxScrollY and report it to the listener.
 * dispatchTouchEvent scrolls the layout during vertical drags and starts a Scroller fling on
 * release. computeScroll runs that fling: an upward fling hands its remaining distance to the
 * ScrollableHelper once the header is fully collapsed, and a downward one moves only while the
 * inner content is at its top or the touch began on the header.
 */
package com.baidu.miaoda.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.baidu.miaoda.core.R;
import com.baidu.miaoda.view.scroll.ScrollableContainer;

public class HeaderScrollView extends LinearLayout {
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private int topOffset = 0;
    private int maxScrollY = 0;
    private int minScrollY = 0;
    private int headerHeight;
    private boolean canScrollUp = true;
    private int scrollState;
    private boolean verticalDrag = false;
    private Scroller scroller;

    private VelocityTracker velocityTracker;
    private int lastScrollY;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int currentScrollY;
    private OnScrollListener scrollListener;
    private float lastY;
    private ScrollableHelper scrollableContainer;
    private boolean atBoundary;
    private int sdkVersion;
    private float downX;
    private float downY;
    private View headerView;
    private boolean dragDisabled;


    public HeaderScrollView(Context context) {
        this(context, null);
    }

    public HeaderScrollView(Context context,
                     AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderScrollView(Context context,
                     AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.HeaderScrollView );
        topOffset =
                a.getDimensionPixelSize(
                        R.styleable.HeaderScrollView_top_offset, topOffset);
        a.recycle();

        scroller = new Scroller(context);
        scrollableContainer = new ScrollableHelper();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        sdkVersion = Build.VERSION.SDK_INT;
    }

    /**
     * Velocity handed to the inner container: the Scroller's current velocity on API 14 and later,
     * otherwise remaining distance divided by remaining time.
     */
    @SuppressLint("NewApi")
    private int getScrollVelocity(int scrollY, int duration) {
        if (scroller == null) {
            return 0;
        }

        if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return (int) scroller.getCurrVelocity();
        } else {
            return scrollY / duration;
        }
    }

    /**
     * True when the touch point, shifted by the current scroll, lies within the header: with a
     * header of 600 and a scroll of 200, a touch at y 350 gives 550 and counts, while y 450 gives
     * 650 and does not.
     */
    private void updateAtBoundary(int y, int headerHeight, int currentScrollY) {
        atBoundary = y + currentScrollY <= headerHeight;
    }

    private void addVelocityTrackerEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
    }

    private int difference(int a, int b) {
        return a - b;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public boolean isAtMaxScroll() {
        return currentScrollY >= maxScrollY;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // scrollState: 1 为手指上滑的惯性滑动，2 为下滑
            if (scrollState == 1) {
                // Once the header is fully collapsed, the rest of the fling (distance finalY -
                // currY over the remaining duration) goes to the inner container and this scroller
                // stops.
                if (isAtMaxScroll()) {

                    int dy = scroller.getFinalY() - currY;
                    int duration = difference(scroller.getDuration(), scroller.timePassed());
                    scrollableContainer.smoothScrollTo(getScrollVelocity(dy, duration),dy, duration);
                    scroller.abortAnimation();
                    return;
                } else {
                    // The fling started at the current scroll, so currY is an absolute target;
                    // scrollTo clamps it.
                    scrollTo(0, currY);
                    invalidate();
                }
            } else {
                // Moves by the per-frame change currY - lastScrollY, and stops the fling once the
                // top is reached.
                if (scrollableContainer.isTop() || atBoundary){
                    scrollTo(0, currY - lastScrollY + getScrollY());
                    if (currentScrollY <= minScrollY) {
                        scroller.abortAnimation();
                        return;
                    }
                }
                invalidate();
            }

            lastScrollY = currY;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float xDiff = Math.abs(x - downX);
        float yDiff = Math.abs(y - downY);

        addVelocityTrackerEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragDisabled = false;
                verticalDrag = false;
                downX = x;
                downY = y;
                lastY = y;
                updateAtBoundary((int) y, headerHeight, getScrollY());
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_UP:
                if (verticalDrag) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();

                    // Positive y velocity means the finger moved down, so the fling goes down
                    // (state 2), otherwise up (state 1). The fling limits are unbounded, so
                    // clamping is left to scrollTo.
                    scrollState =
                            velocity > 0f ? 2
                                    : 1;
                    scroller.fling(0, getScrollY(), 0, -(int) velocity, 0, 0, -Integer.MAX_VALUE,
                            Integer.MAX_VALUE);
                    lastScrollY = getScrollY();
                    invalidate();

                    // After a drag beyond touch slop, while the touch began on the header or the
                    // header was not fully collapsed, children get ACTION_CANCEL instead of
                    // ACTION_UP, so the press does not end as a click; the original action is
                    // restored afterwards.
                    if ((xDiff > touchSlop || yDiff > touchSlop)
                            && (atBoundary || !isAtMaxScroll())) {
                        int action = event.getAction();
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        boolean b = super.dispatchTouchEvent(event);
                        event.setAction(action);
                        return b;
                    }
                }
            // ACTION_UP without the early return above falls through to here to recycle the
            // tracker.
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:

                if(dragDisabled){
                    break;
                }

                float dy = lastY - y;
                lastY = y;
                //横向滑动的话标记为横向，从而能够使得父组件接手继续滑动
                if (xDiff > touchSlop && xDiff > yDiff) {
                    verticalDrag = false;
                } else if (yDiff > touchSlop && yDiff > xDiff) {
                    verticalDrag = true;
                }
                if (verticalDrag) {
                    // A drag moves the header unless it is fully collapsed while the inner content
                    // is not at its top and the touch began below the header.
                    if (!isAtMaxScroll() || scrollableContainer.isTop() || atBoundary) {
                        // With canScrollUp false, only downward moves and upward steps of at most
                        // 5 px still scroll. Adding 0.5 rounds a positive dy to the nearest pixel
                        // before the cast.
                        if (canScrollUp || dy <= 5) {
                            scrollBy(0, (int) (dy + 0.5));
                            invalidate();
                        }
                    }
                }
                break;
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    public int getMaxY() {
        return maxScrollY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (headerView != null && !headerView.isClickable()) {
            headerView.setClickable(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs at least one child. The header is measured with a height spec of 0, which is
        // UNSPECIFIED. With a view height of 1000, a header of 400 and a topOffset of 100,
        // maxScrollY is 300 and the view is measured 1300 tall.
        headerView = getChildAt(0);
        measureChildWithMargins(headerView, widthMeasureSpec, 0, 0, 0);
        headerHeight = headerView.getMeasuredHeight();
        maxScrollY = headerHeight - topOffset;
        int height = MeasureSpec.getSize(heightMeasureSpec) + maxScrollY;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void scrollBy(int x, int y) {
        // Clamps the target before calling super, so the scroll stays within
        // minScrollY..maxScrollY; super.scrollBy goes through scrollTo, which notifies the
        // listener.
        int toY = getScrollY() + y;
        if (toY >= maxScrollY) {
            toY = maxScrollY;
        } else if (toY <= minScrollY) {
            toY = minScrollY;
        }
        y = toY - getScrollY();

        super.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y >= maxScrollY) {
            y = maxScrollY;
        } else if (y <= minScrollY) {
            y = minScrollY;
        }

        currentScrollY = y;
        if (scrollListener != null) {
            scrollListener.onScroll(y, maxScrollY);
        }
        super.scrollTo(x, y);
    }

    public void setCanScrollUp(boolean canScrollUp) {
        this.canScrollUp = canScrollUp;
    }

    public void setCurrentScrollableContainer(
            ScrollableContainer scrollableContainer) {
        this.scrollableContainer.setCurrentScrollableContainer(scrollableContainer);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Takes effect on the next measure pass; no layout is requested here.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

}
