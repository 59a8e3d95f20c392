/*
 * Adapts a ViewPager's create and destroy callbacks to a getView(position, convertView, container)
 * model backed by a ViewRecycler. instantiateItem offers getView a recycled view of the item's
 * type. destroyItem puts the removed view back into the recycler under its position and type.
 */
package com.baidu.common.widgets;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewRecyclingPagerAdapter extends PagerAdapter {
    private final ViewRecycler recycler;

    public ViewRecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    ViewRecyclingPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        // getViewTypeCount is called from this constructor, before a subclass's own fields are
        // set, so an override must not rely on them.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    public abstract View getView(int position, View convertedView, ViewGroup container);

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int type = getItemViewType(position);
        final View view;

        // A type of -1 opts an item out of recycling: it always gets a null convertView and is
        // never put into the scrap.
        if (type != -1) {
            view = getView(position, recycler.getScrapView(position, type), container);
        } else {
            view = getView(position, null, container);
        }

        container.addView(view);

        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        final int type = getItemViewType(position);

        if (type != -1) {
            recycler.addScrapView(view, position, type);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }


}
