// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseMultiItemQuickAdapter under its shortened name a_2 (not served); BaseMultiItemQuickAdapter is the same adapter under its real name.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Each row's layout is picked by its item's type (MultiItemEntity.getItemType), from the
 * layouts registered with a(type, layout).
 */
public abstract class a_2<T, K extends b_2> extends BaseQuickAdapter<T, K> {
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private static final int TYPE_NOT_FOUND = -404;
    private final SparseIntArray layouts = new SparseIntArray();

    public a_2(List<T> data) {
        super(data);
    }

    /** addItemType: rows of this type inflate this layout. */
    protected void a(int type, int layoutResId) {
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
