// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseMultiItemQuickAdapter (not served); its members sit in a_2, the shortened name of the same class, which some callers extend.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import java.util.List;

/**
 * convert and onCreateDefViewHolder are restated here only so that subclasses using the raw type
 * override them with BaseViewHolder (rather than b_2) in the signature.
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends a_2<T, K> {

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        a(type, layoutResId);
    }

    @Override
    protected void convert(K helper, T item) {
        super.convert(helper, item);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }
}
