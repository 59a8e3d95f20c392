/*
 * Draws a tab strip for a ViewPager inside a horizontal scroll view. setViewPager stores the
 * pager, registers PageListener and builds one TextView per page title in notifyDataSetChanged.
 * From then on the pager drives everything: onPageScrolled stores currentPosition and
 * currentOffset, which onDraw uses to slide the indicator between two tabs. onPageSelected
 * restyles the tabs and scrolls the chosen one into the middle. The idle state snaps the indicator
 * back onto the settled page. All three events are passed on to the delegate afterwards.
 */
package com.baidu.common.widgets.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of a ViewPager, sharing the width equally. The current tab
 * is bold in the selected colour with an indicator line under it that follows the page scroll;
 * tapping a tab turns to its page. Page events are handed on to the listener set with
 * setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Colours are read when tabs are restyled and on each draw, so a change shows after the next
     * page change or redraw.
     */
    protected int textColor = 0xFF666666;
    protected int selectedTextColor = 0xFF333333;
    protected int indicatorColor = 0xFF2E82FF;
    protected int underlineColor = 0x1A000000;

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int underlineHeight;
    /**
     * Null until setViewPager; notifyDataSetChanged dereferences it, so it must not be called
     * before then.
     */
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Index of the page at the left edge during a scroll, and how far (0 to 1) the scroll has gone
     * toward the next page.
     */
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the container to the strip's width, so the weight-1 tabs share
        // the whole width when they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A scroll view normally skips onDraw; this turns it on so the underline and indicator are
        // painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        // At density 1, 0.5dp truncates to 0 pixels, so the underline is held to at least one
        // pixel.
        underlineHeight = Math.max(1, dp(0.5f));
    }

    /**
     * The pager should already have its adapter; tabs are built only from the adapter present at
     * this call.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // All tabs are rebuilt from scratch, so call this again whenever the adapter's count or
        // titles change.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(12), 0, dp(12), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the container.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Resets the indicator to the pager's current page with no scroll fraction.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        // The selected tab comes from the pager, not currentPosition, which lags behind during a
        // scroll.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean isSelected = i == selected;
            tab.setTextColor(isSelected ? selectedTextColor : textColor);
            tab.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        int height = getHeight();
        paint.setColor(underlineColor);
        // The full-width underline is drawn before the empty check, so a strip with no tabs still
        // shows it.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        if (count == 0) {
            return;
        }
        // The clamp guards against a currentPosition left over from an adapter that has since
        // shrunk.
        View tab = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        // Example: tabs spanning 0–100 and 100–200 at offset 0.25 give left 25 and right 125; the
        // inset of 25 draws the line from 50 to 100.
        if (currentOffset > 0 && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // The line is half the tab's width, centred under it.
        float inset = (right - left) / 4;
        paint.setColor(indicatorColor);
        canvas.drawRect(left + inset, height - indicatorHeight, right - inset, height, paint);
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: for a tab at left 300 and width 100 in a strip 400 wide, the target
            // is 300 - 150 = 150.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private int dp(float value) {
        // Truncates toward zero, so fractional pixel sizes round down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Every scroll frame moves the indicator; nothing else is recomputed here.
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
            scrollToTab(position);
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // On idle the position is re-read from the pager, so the indicator never stays stuck
            // between two tabs.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPosition = pager.getCurrentItem();
                currentOffset = 0;
                invalidate();
            }
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    }
}
