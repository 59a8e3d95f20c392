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
import com.baidu.miaoda.core.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * With more than one banner the pager is padded with one extra page at each end so it can loop.
 * With 3 banners there are 5 pages: page 0 shows banner 2, pages 1 to 3 show banners 0 to 2, and
 * page 4 shows banner 0.
 */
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

    private void init(Context context, int h) {
        View v;
        v = InflaterHelper.getInstance().inflate(context, AppResources.layout.common_view_pager, this, false);
        indicatorLayout = (LinearLayout) v.findViewById(AppResources.id.banner_rot);
        container = (RelativeLayout) v.findViewById(AppResources.id.container_rl);
        viewPager = (AutoScrollViewPager) v.findViewById(AppResources.id.viewpager);
        // Auto-scroll interval in milliseconds.
        viewPager.setInterval(5000L);
        adapter = new BannerAdapter(context);
        // A positive h is used directly as the container height in pixels. 0 or less falls back to
        // 84dp.
        if (h > 0) {
            containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
        } else {
            containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TimeUtil.dpToPx(84.0F));
        }
        container.setLayoutParams(containerParams);
        indicatorParams = new LinearLayout.LayoutParams((int)context.getResources().getDimension(AppResources.dimen.ds12), (int)context.getResources().getDimension(AppResources.dimen.ds12));
        addView(v);
    }

    /**
     * Dots are numbered from 1 so they line up with pager positions, where position 1 is the first
     * real banner. A single banner or an empty list gets no dots.
     */
    private void updateIndicators(Context context, int size) {
        indicatorLayout.removeAllViews();
        if (size > 1) {
            for (int i = 1; i <= size; i++) {
                View dot = new View(context);
                if(i == viewPager.getCurrentItem()) {
                    dot.setBackgroundResource(AppResources.drawable.bg_feed_banner_rot_selected);
                } else {
                    dot.setBackgroundResource(AppResources.drawable.bg_feed_banner_rot_unselected);
                }
                if (i == 1) {
                    indicatorParams.setMargins(0,0,0,0);
                } else {
                    indicatorParams.setMargins(context.getResources().getDimensionPixelOffset(AppResources.dimen.ds20),0,0,0);
                }
                indicatorLayout.addView(dot, indicatorParams);
            }
        }
    }

    public void startAutoScroll() {
        // Auto-scroll is started only when there is more than one page.
        if (viewPager.getAdapter() != null && viewPager.getAdapter().b() > 1) {
            viewPager.startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        if (viewPager.getAdapter() != null && viewPager.getAdapter().b() > 1) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Auto-scroll pauses whenever the window is not visible and resumes when it becomes
        // visible again.
        if (visibility == View.VISIBLE) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    private ViewPager.d pageChangeListener = new ViewPager.d() {
        private int currentPosition;
        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void b(int position) {
            // b() minus the two padding pages is the real banner count. The position is kept for
            // the idle jump below.
            updateIndicators(getContext(), adapter.b()-2);
            currentPosition = position;
        }

        @Override
        public void a(int state) {
            // 停止滑动后，若停在首尾的衔接页则无动画跳到对应的真实页，实现循环
            if (state == ViewPager.SCROLL_STATE_IDLE && adapter.b() > 1) {
                // With 3 banners (b() = 5): idle on page 0 jumps to page 3, and idle on page 4
                // jumps to page 1.
                if (currentPosition == 0) {
                    viewPager.a(adapter.b() - 2, false);
                } else if (currentPosition == adapter.b() - 1) {
                    viewPager.a(1, false);
                }
            }
        }
    };

    public void setData(List<AdvBanner> mBannerList) {
        // The list is kept by reference, so b() and getView read this list from now on.
        adapter.setBanners(mBannerList);
        adapter.c();
        // The adapter is attached only once. Later calls reuse it.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        }
        if(mBannerList.size() > 1) {
            updateIndicators(getContext(), mBannerList.size());
            viewPager.a(pageChangeListener);
            viewPager.startAutoScroll();
            // Page 1 is the first real banner, because page 0 is the padding copy of the last one.
            viewPager.setCurrentItem(1);
        } else if(mBannerList.size() == 1) {
            // A single banner has no padding pages, so it sits at page 0.
            viewPager.setCurrentItem(0);
        }
    }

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
         * Maps a padded page to a banner index. With 3 banners: page 0 maps to 2, page 4 maps to
         * 0, and page k maps to k - 1. It returns 0 when there are one or fewer pages.
         */
        private int getRealPosition(int position) {
            int realPosition = 0;
            if (b() > 1) {
                if (position == 0) {
                    realPosition = b() - 3;
                } else if (position == b() - 1) {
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
                                    AppResources.layout.encourage_banner_item, null);
                    holder.image = (CustomImageView) view
                            .findViewById(AppResources.id.banner_image);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                AdvBanner banner = null;
                // The edge pages show the opposite end of the list, matching getRealPosition. With
                // a single banner, position 0 shows that banner.
                if(position == 0) {
                    banner = banners.get(banners.size() - 1);
                } else if(position == b() - 1) {
                    banner = banners.get(0);
                }else {
                    banner = banners.get(position - 1);
                }
                holder.image.getBuilder()
                        .placeholder(AppResources.drawable.ic_default_image)
                        .placeholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
                        .error(AppResources.drawable.ic_default_image)
                        .errorScaleType(ImageView.ScaleType.CENTER_INSIDE).build()
                        .load(banner.image);
                holder.image.setOnClickListener(this);
                holder.image.setTag(AppResources.id.layout_tag1, banner);
                holder.image.setTag(AppResources.id.layout_tag2, getRealPosition(position));
            }
            return view;
        }

        public void setBanners(List<AdvBanner> banners) {
            this.banners = banners;
        }

        @Override
        public int b() {
            // One banner means one page with no padding. Two or more banners add two padding
            // pages. An empty list gives 0.
            if(banners.size() == 1) {
                return 1;
            } else if (banners.size() > 1) {
                return banners.size() + 2;
            }
            return 0;
        }

        @Override
        public void onClick(View v) {
            AdvBanner banner = (AdvBanner) v
                    .getTag(AppResources.id.layout_tag1);
            int index = (int) v.getTag(AppResources.id.layout_tag2);
            CustomUrlSpan.openUrl(context, banner.url);
        }
    }
}
