/*
 * Banner carousel: a RelativeLayout that inflates a pager with a row of dot indicators and fills
 * it from a list of AdvBanner. For more than one banner, the adapter adds a copy of the last
 * banner before the first and a copy of the first after the last. The pager starts on page 1, and
 * when scrolling stops the page listener jumps without animation from a copy to the matching real
 * page, so swiping wraps around. Auto-scroll runs every 5 seconds and follows window visibility.
 * Tapping an image opens the banner's url through CustomUrlSpan.
 */
package com.baidu.miaoda.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.apifinal.model.AdvBanner;
import com.baidu.common.helper.InflaterHelper;
import com.baidu.common.widgets.ViewRecyclingPagerAdapter;
import com.baidu.common.widgets.scroller.AutoScrollViewPager;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.common.util.CustomUrlSpan;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.R;

import java.util.ArrayList;
import java.util.List;

public class CommonBannerViewPager extends RelativeLayout {


    private AutoScrollViewPager viewPager;
    private LinearLayout indicatorLayout;
    private BannerAdapter adapter;
    private RelativeLayout.LayoutParams containerParams;
    private RelativeLayout container;
    private LinearLayout.LayoutParams indicatorParams;


    private int type;

    public CommonBannerViewPager(Context context) {
        super(context);
        init(context, 0);
    }

    public CommonBannerViewPager(Context context, int h) {
        super(context);
        init(context, h);
    }

    public CommonBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, 0);
    }

    /**
     * h is the container height in pixels; 0 or less falls back to 84 dp. The inflated layout is
     * attached only by the final addView, since inflate is called with attachToRoot false.
     */
    private void init(Context context, int h) {
        View v;
        v = InflaterHelper.getInstance().inflate(context, R.layout.common_view_pager, this, false);
        indicatorLayout = (LinearLayout) v.findViewById(R.id.banner_rot);
        container = (RelativeLayout) v.findViewById(R.id.container_rl);
        viewPager = (AutoScrollViewPager) v.findViewById(R.id.viewpager);
        viewPager.setInterval(5000L);
        adapter = new BannerAdapter(context);
        if (h > 0) {
            containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
        } else {
            containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TimeUtil.dpToPx(84.0F));
        }
        container.setLayoutParams(containerParams);
        // One LayoutParams object of ds12 by ds12 is reused for every indicator dot.
        indicatorParams = new LinearLayout.LayoutParams((int)context.getResources().getDimension(R.dimen.ds12), (int)context.getResources().getDimension(R.dimen.ds12));
        addView(v);
    }

    /**
     * Rebuilds the dots from scratch on each call. Dot i (1-based) is highlighted when the current
     * page equals i, because page i shows banner i-1; on page 2 of a 3-banner list the second dot
     * is selected. One banner or none leaves the row empty.
     */
    private void updateIndicators(Context context, int size) {
        indicatorLayout.removeAllViews();
        if (size > 1) {
            for (int i = 1; i <= size; i++) {
                View dot = new View(context);
                if(i == viewPager.getCurrentItem()) {
                    dot.setBackgroundResource(R.drawable.bg_feed_banner_rot_selected);
                } else {
                    dot.setBackgroundResource(R.drawable.bg_feed_banner_rot_unselected);
                }
                if (i == 1) {
                    indicatorParams.setMargins(0,0,0,0);
                } else {
                    indicatorParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.ds20),0,0,0);
                }
                indicatorLayout.addView(dot, indicatorParams);
            }
        }
    }

    public void startAutoScroll() {
        // With one banner or none there is nothing to cycle, so auto-scroll is not started; the
        // same check guards stopping.
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
            viewPager.startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Pauses the timer while the window is hidden and resumes it when the window is shown
        // again.
        if (visibility == View.VISIBLE) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Last selected page, read by onPageScrollStateChanged to decide whether a wrap jump is
        // needed.
        private int currentPosition;
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // getCount() minus the two padding pages is the real banner count. The position is kept for
            // the idle jump below.
            updateIndicators(getContext(), adapter.getCount()-2);
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 停止滑动后，若停在首尾的衔接页则无动画跳到对应的真实页，实现循环
            if (state == ViewPager.SCROLL_STATE_IDLE && adapter.getCount() > 1) {
                // With 3 banners (getCount() = 5): idle on page 0 jumps to page 3, and idle on page 4
                // jumps to page 1.
                if (currentPosition == 0) {
                    viewPager.setCurrentItem(adapter.getCount() - 2, false);
                } else if (currentPosition == adapter.getCount() - 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }
    };

    public void setData(List<AdvBanner> mBannerList) {
        // The list is kept by reference, so getCount() and getView read this list from now on.
        adapter.setBanners(mBannerList);
        adapter.notifyDataSetChanged();
        // The adapter is attached only once; later calls reuse it with the new list.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        }
        // For two or more banners, the dots are built, the wrap listener is registered and the
        // pager moves to page 1, the first real banner, since page 0 is the copy of the last. A
        // single banner is shown at page 0 with no padding pages or dots, and auto-scroll is not
        // started here.
        if(mBannerList.size() > 1) {
            updateIndicators(getContext(), mBannerList.size());
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.startAutoScroll();
            viewPager.setCurrentItem(1);
        } else if(mBannerList.size() == 1) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Caches the image view of an inflated item so a recycled view skips findViewById.
     */
    private static class ViewHolder {
        CustomImageView image;
    }

    public void setType(int type) {
        this.type = type;
    }

    private class BannerAdapter extends ViewRecyclingPagerAdapter implements View.OnClickListener {
        private List<AdvBanner> banners = new ArrayList<>();
        private Context context;

        public BannerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Maps a pager position to an index in banners. For 3 banners (getCount() = 5), position 0
         * gives 2, position 4 gives 0, and positions 1 to 3 give 0 to 2. With one banner or none
         * it returns 0.
         */
        private int getRealPosition(int position) {
            int realPosition = 0;
            if (getCount() > 1) {
                if (position == 0) {
                    realPosition = getCount() - 3;
                } else if (position == getCount() - 1) {
                    realPosition = 0;
                } else {
                    realPosition = position - 1;
                }
            }
            return realPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            View view = null;
            if (banners != null && banners.size() != 0) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    view = (View) InflaterHelper
                            .getInstance().inflate(context,
                                    R.layout.encourage_banner_item, null);
                    holder.image = (CustomImageView) view
                            .findViewById(R.id.banner_image);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                // Same mapping as getRealPosition, applied directly to the list; with a single
                // banner, position 0 picks banners.get(0).
                AdvBanner banner = null;
                if(position == 0) {
                    banner = banners.get(banners.size() - 1);
                } else if(position == getCount() - 1) {
                    banner = banners.get(0);
                }else {
                    banner = banners.get(position - 1);
                }
                holder.image.getBuilder()
                        .setPlaceholderImage(R.drawable.ic_default_image)
                        .setPlaceholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
                        .setErrorImage(R.drawable.ic_default_image)
                        .setErrorScaleType(ImageView.ScaleType.CENTER_INSIDE).build()
                        .load(banner.image);
                // The adapter itself is the click listener; the banner and its real index travel
                // on the image's tags, so one listener serves every page.
                holder.image.setOnClickListener(this);
                holder.image.setTag(R.id.layout_tag1, banner);
                holder.image.setTag(R.id.layout_tag2, getRealPosition(position));
            }
            return view;
        }

        public void setBanners(List<AdvBanner> banners) {
            this.banners = banners;
        }

        /**
         * One banner gives 1 page with no padding; n > 1 gives n + 2, so 3 banners give 5 pages;
         * an empty list gives 0.
         */
        @Override
        public int getCount() {
            if(banners.size() == 1) {
                return 1;
            } else if (banners.size() > 1) {
                return banners.size() + 2;
            }
            return 0;
        }

        @Override
        public void onClick(View v) {
            // Reads the banner stored on the view by getView and opens its url.
            AdvBanner banner = (AdvBanner) v
                    .getTag(R.id.layout_tag1);
            int index = (int) v.getTag(R.id.layout_tag2);
            CustomUrlSpan.openUrl(context, banner.url);
        }
    }
}
