// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter (not served), on the support library's RecyclerView.Adapter; members under the names the callers use.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter that inflates one layout per view type and binds each row through convert. An
 * empty view, once set, fills the list while there is no data.
 *
 * The adapter's holder type is RecyclerView.ViewHolder, so subclasses may override
 * onCreateViewHolder with that return type; every holder made here is a BaseViewHolder.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View type of the single row that shows the empty view. */
    public static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private FrameLayout emptyLayout;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.layoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one row; does nothing unless overridden. */
    protected void convert(K helper, T item) {
    }

    /** The live list. */
    public List<T> getData() {
        return mData;
    }

    /** Shows exactly these rows (callers hand over their whole list each time). */
    public void replaceData(Collection<? extends T> newData) {
        List<T> rows = new ArrayList<>(newData);
        mData.clear();
        mData.addAll(rows);
        notifyDataSetChanged();
    }

    /** The view shown as the only row while there is no data. */
    public void setEmptyView(View emptyView) {
        boolean created = emptyLayout == null;
        if (created) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        if (created && mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The item at position, or null outside the data. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    private boolean emptyShown() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Counts only the data rows or the one empty row, whereas the library also counts header,
        // footer and load-more rows.
        return emptyShown() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return emptyShown() ? EMPTY_VIEW : itemType(position);
    }

    /** View type of a data row; the multi-type adapter asks the item. */
    int itemType(int position) {
        return 0;
    }

    /** Layout inflated for a view type. */
    int layoutFor(int viewType) {
        return layoutResId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefViewHolder(parent, viewType);
    }

    /** Makes the holder for a view type; the empty view's row is made here too, taken from its old list first. */
    @SuppressWarnings("unchecked")
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW && emptyLayout != null) {
            detach(emptyLayout); // may still be in a list that is gone
        }
        View view = viewType == EMPTY_VIEW && emptyLayout != null ? emptyLayout
                : LayoutInflater.from(mContext).inflate(layoutFor(viewType), parent, false);
        // Always a plain BaseViewHolder, even when K is a subclass, whereas the library builds K
        // itself by reflection.
        return (K) new BaseViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != EMPTY_VIEW) {
            convert((K) holder, getItem(position));
        }
    }
}
