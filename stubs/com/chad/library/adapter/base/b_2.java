// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseViewHolder under its shortened name b_2 (not served); BaseViewHolder is the same holder under its real name.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one row's views, looked up once by id and cached. Callers use both the real names
 * (getView, setText) and the shortened ones, so both are here.
 */
public class b_2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    /** itemView. */
    public final View n;

    public b_2(View view) {
        super(view);
        n = view;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    /** getView. */
    public <V extends View> V c(int viewId) {
        return getView(viewId);
    }

    public b_2 setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** setText. */
    public b_2 a(int viewId, CharSequence value) {
        return setText(viewId, value);
    }

    /** setText with a string resource. */
    public b_2 b(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    /** setGone: VISIBLE or GONE. */
    public b_2 b(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** setVisible: VISIBLE or INVISIBLE, so the view keeps its room. */
    public b_2 c(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** setBackgroundRes. */
    public b_2 c(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /** setTextColor, with a colour value (not a resource id). */
    public b_2 d(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /** getLayoutPosition. */
    public int e() {
        return getLayoutPosition();
    }

    /** getItemViewType. */
    public int h() {
        return getItemViewType();
    }
}
