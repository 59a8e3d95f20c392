// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseViewHolder (not served); its members sit in b_2, the shortened name of the same class, so that adapters typed with either name get holders of both.
package com.chad.library.adapter.base;

import android.view.View;

public class BaseViewHolder extends b_2 {
    public BaseViewHolder(View view) {
        super(view);
    }
}
