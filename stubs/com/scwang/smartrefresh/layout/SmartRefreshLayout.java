// Stand-in for SmartRefreshLayout 1.0.x (not served): pull-to-refresh and load-more around one content view.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Holds a header (the child that is a RefreshHeader, or a ClassicsHeader of its own), one content
 * view (the first other child) and a footer of its own. Pulling down at the top of the content
 * reveals the header and, let go past its height, refreshes; pulling up at the end reveals the
 * footer and loads more. The app ends each with e(int) / f(int) / m().
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int REFRESHING = 2;
    private static final int REFRESH_FINISH = 3;
    private static final int PULL_UP = 4;
    private static final int LOADING = 5;
    private static final int LOAD_FINISH = 6;
    /** The farthest pull, in header (or footer) heights. */
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int REBOUND_DURATION = 250;
    private static final String FOOTER_PULL_UP = "上拉加载更多";
    private static final String FOOTER_RELEASE = "释放立即加载";
    private static final String FOOTER_LOADING = "正在加载...";
    private static final String FOOTER_FINISH = "加载完成";
    private static final String FOOTER_NO_MORE = "没有更多数据了";

    private View header;
    private RefreshHeader refreshHeader;
    private View content;
    private TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private SimpleMultiPurposeListener pullListener;
    private boolean refreshEnabled = true;
    private boolean loadmoreEnabled = true;
    private boolean autoLoadmore = true;
    private boolean disableContentWhenRefresh;
    private boolean noMoreData;
    private float dragRate = 0.5f;
    private int state = IDLE;
    private int offset;
    private final int touchSlop;
    private float downY;
    private float dragStartY;
    private boolean dragging;
    private ValueAnimator animator;

    /** Auto load-more: the content was scrolled to its end. */
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (autoLoadmore && loadmoreEnabled && !noMoreData && state == IDLE && !dragging && content != null
                    && loadmoreListener != null && canScroll(content, -1) && !canScroll(content, 1)) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children after the header and the first content view stay in place and are never moved.
        // The real layout also uses a child that implements RefreshFooter as its footer, but this
        // stub always adds its own TextView footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            header = new ClassicsHeader(getContext());
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refreshHeader = (RefreshHeader) header;
        footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        footer.setTextColor(0xff666666);
        footer.setText(FOOTER_PULL_UP);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (60 * getResources().getDisplayMetrics().density + 0.5f), Gravity.BOTTOM));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(offset);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---- settings and listeners

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    /** Told of every header move. */
    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        pullListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadmoreEnabled = enabled;
    }

    /** How far the header or footer moves per pixel pulled; 0 makes pulls move nothing. */
    public void setDragRate(float rate) {
        dragRate = rate;
    }

    /** Load more as soon as the content is scrolled to its end. */
    public void setEnableAutoLoadmore(boolean enabled) {
        autoLoadmore = enabled;
    }

    /** The content takes no touches while refreshing. */
    public void setDisableContentWhenRefresh(boolean disabled) {
        disableContentWhenRefresh = disabled;
    }

    // ---- ends of refresh and load-more, called by the app

    /** After delay ms, the header shows the result, then closes. */
    public void finishRefresh(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != REFRESHING) {
                    return;
                }
                state = REFRESH_FINISH;
                int showFor = refreshHeader.onFinish(SmartRefreshLayout.this, true);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateTo(0);
                    }
                }, Math.max(0, showFor));
            }
        }, delay);
    }

    /** After delay ms the footer closes, scrolling the new rows into its place. */
    public void finishLoadmore(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != LOADING) {
                    return;
                }
                state = LOAD_FINISH;
                footer.setText(noMoreData ? FOOTER_NO_MORE : FOOTER_FINISH);
                View target = noMoreData ? null : scrollableDown(content);
                if (target != null && offset < 0) {
                    target.scrollBy(0, -offset);
                    if (animator != null) {
                        animator.cancel();
                    }
                    moveTo(0);
                    state = IDLE;
                } else {
                    animateTo(0);
                }
            }
        }, delay);
    }

    /** Ends loading and stops further load-more until resetNoMoreData(). */
    public void finishLoadmoreWithNoMoreData() {
        noMoreData = true;
        if (state == IDLE) {
            footer.setText(FOOTER_NO_MORE);
        }
        finishLoadmore(0);
    }

    public void resetNoMoreData() {
        noMoreData = false;
        if (state == IDLE) {
            footer.setText(FOOTER_PULL_UP);
        }
    }

    // ---- gestures

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disableContentWhenRefresh && state == REFRESHING) {
            return true;
        }
        // This stub sees pulls only through these touch events and accepts no nested scrolling.
        // The real layout also gets pulls through nested scrolling from a child such as a
        // RecyclerView.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(y);
                if (dragging) {
                    dragTo(y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfPulled(float y) {
        if (dragging || state != IDLE || content == null || dragRate <= 0) {
            return;
        }
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop) {
            return;
        }
        if (dy > 0 && refreshEnabled && !canScroll(content, -1)) {
            state = PULL_DOWN;
        } else if (dy < 0 && loadmoreEnabled && !canScroll(content, 1)) {
            state = PULL_UP;
            footer.setText(noMoreData ? FOOTER_NO_MORE : FOOTER_PULL_UP);
        } else {
            return;
        }
        dragging = true;
        dragStartY = y;
        if (animator != null) {
            animator.cancel();
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void dragTo(float y) {
        int pulled = (int) ((y - dragStartY) * dragRate);
        if (state == PULL_DOWN) {
            int headerHeight = headerHeight();
            int value = Math.max(0, Math.min(pulled, (int) (headerHeight * MAX_DRAG_RATE)));
            moveTo(value);
            refreshHeader.onPullingDown(value / (float) headerHeight, value, headerHeight, extendHeight(headerHeight));
        } else {
            int footerHeight = footer.getHeight();
            int value = Math.min(0, Math.max(pulled, (int) (-footerHeight * MAX_DRAG_RATE)));
            moveTo(value);
            if (!noMoreData) {
                footer.setText(-value >= footerHeight ? FOOTER_RELEASE : FOOTER_PULL_UP);
            }
        }
    }

    private void release() {
        if (state == PULL_DOWN && offset >= headerHeight()) {
            startRefresh();
        } else if (state == PULL_UP && !noMoreData && -offset >= footer.getHeight()) {
            startLoadmore();
        } else {
            // After release, the header only springs back through moveTo. This stub never calls
            // the header's onReleasing, which the real layout calls while the header moves with no
            // finger on the screen.
            animateTo(0);
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        int headerHeight = headerHeight();
        animateTo(headerHeight);
        refreshHeader.onStartAnimator(this, headerHeight, extendHeight(headerHeight));
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        state = LOADING;
        footer.setText(FOOTER_LOADING);
        animateTo(-footer.getHeight());
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    // ---- positions

    private int headerHeight() {
        int height = header.getHeight();
        return height > 0 ? height : header.getMinimumHeight() > 0 ? header.getMinimumHeight()
                : (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int extendHeight(int headerHeight) {
        return (int) (headerHeight * (MAX_DRAG_RATE - 1));
    }

    /** Places content, header and footer for an offset: above 0 the header shows, below 0 the footer. */
    private void moveTo(int value) {
        int old = offset;
        offset = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null) {
            header.setTranslationY(Math.max(0, value) - header.getHeight());
        }
        if (footer != null) {
            footer.setTranslationY(footer.getHeight() + Math.min(0, value));
        }
        int headerValue = Math.max(0, value);
        // Every header move reaches onHeaderPulling here, including the rebound after release and
        // the close after a refresh. The real layout reports moves made without a finger through
        // onHeaderReleasing instead.
        if (pullListener != null && header != null && headerValue != Math.max(0, old)) {
            int headerHeight = headerHeight();
            pullListener.onHeaderPulling(refreshHeader, headerValue / (float) headerHeight, headerValue, headerHeight,
                    extendHeight(headerHeight));
        }
    }

    /** Moves to target; arriving at 0 ends the pull, refresh or load-more. */
    private void animateTo(final int target) {
        if (animator != null) {
            animator.cancel();
        }
        final ValueAnimator next = ValueAnimator.ofInt(offset, target);
        next.setDuration(REBOUND_DURATION);
        next.setInterpolator(new DecelerateInterpolator());
        next.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        next.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && target == 0) {
                    state = IDLE;
                    footer.setText(noMoreData ? FOOTER_NO_MORE : FOOTER_PULL_UP);
                }
            }
        });
        animator = next;
        next.start();
    }

    // ---- content scrolling

    /** Whether the content, or the list inside it, can still scroll that way (negative: up). */
    private static boolean canScroll(View view, int direction) {
        View list = scrollingChild(view);
        return (list != null ? list : view).canScrollVertically(direction);
    }

    /** The view that can scroll further down, to scroll new rows into the footer's place. */
    private static View scrollableDown(View view) {
        View list = view == null ? null : scrollingChild(view);
        return list != null && list.canScrollVertically(1) ? list : null;
    }

    /** The first visible scrolling view: the view itself or one inside it. */
    private static View scrollingChild(View view) {
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollingChild(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
