// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseMultiItemQuickAdapter (not served).
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Each row's layout is picked by its item's type (MultiItemEntity.getItemType), from the
 * layouts registered with addItemType(type, layout).
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private static final int TYPE_NOT_FOUND = -404;
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** Rows of this type inflate this layout. */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int itemType(int position) {
        Object item = mData.get(position);
        return item instanceof MultiItemEntity ? ((MultiItemEntity) item).getItemType() : DEFAULT_VIEW_TYPE;
    }

    @Override
    int layoutFor(int viewType) {
        return layouts.get(viewType, TYPE_NOT_FOUND);
    }
}
