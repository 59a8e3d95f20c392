/*
 * Base fragment whose view can be kept and handed back on later onCreateView calls instead of
 * being rebuilt. When reuse is on and a root layout exists, that layout is detached from its old
 * parent and onViewReused runs. Otherwise createView builds the view, and by default it just
 * returns rootLayout. Subclasses override the empty hooks and getLayoutId.
 */
package com.baidu.miaoda.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.common.helper.ToastUtils;
import com.baidu.imageloader.widgets.ViewVisibilityFragment;

public class BaseFragment extends ViewVisibilityFragment {
    /**
     * Simple class name of the runtime subclass, not of BaseFragment itself.
     */
    protected final String tag = this.getClass().getSimpleName();
    protected boolean isViewReusable = false;
    protected LinearLayout rootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Reuse needs all three conditions: an existing layout, a fragment that is not detached,
        // and reuse switched on by a subclass.
        if(this.rootLayout != null && !this.isDetached() && this.isViewReusable) {
            ViewGroup parent = (ViewGroup)this.rootLayout.getParent();
            // A view can have only one parent, and Android throws if the view is added to a new
            // container while still attached to the old one.
            if(parent != null) {
                parent.removeView(this.rootLayout);
            }

            this.onViewReused();
            view = this.rootLayout;
        } else {
            view = this.createView(container, savedInstanceState);
        }

        return view;
    }

    public void onViewReused() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected int getLayoutId() {
        return 0;
    }

    public boolean needRefresh() {
        return false;
    }

    public void onPreload() {
    }

    public View createView(ViewGroup container, Bundle savedInstanceState) {
        return this.rootLayout;
    }

    public void showToastMessage(String message) {
        ToastUtils.showToast(this.getContext(), 0, message);
    }

    public void showToastResId(int resId) {
        ToastUtils.showToast(this.getContext(), 0, resId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
