/*
 * Builds the fragment's view in code: createView makes rootLayout, adds a full-size FrameLayout
 * for content, inflates getLayoutId() into it and then calls bindContent. rootLayout comes from
 * BaseFragment; the two lookup helpers return null until createView has run.
 */
package com.baidu.miaoda.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.miaoda.common.widget.TouchAlphaListener;

/**
 * A fragment whose root is a vertical LinearLayout (rootLayout) around a content area holding
 * getLayoutId(). Subclasses bind their views in bindContent.
 */
public abstract class KsTitleFragment extends BaseFragment {
    /**
     * A TouchAlphaListener that subclasses can attach to tappable views.
     */
    protected View.OnTouchListener stateHelper = new TouchAlphaListener();
    private ViewGroup contentLayout;

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState) {
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout = new FrameLayout(getContext());
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // attachToRoot is true, so the inflated layout becomes a child of contentLayout and gets
        // layout params from it.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), contentLayout, true);
        bindContent(contentLayout, savedInstanceState);
        return rootLayout;
    }

    /**
     * Default does nothing; subclasses override it to find their views in content.
     */
    protected void bindContent(ViewGroup content, Bundle savedInstanceState) {
    }

    public View findViewById(int id) {
        return rootLayout == null ? null : rootLayout.findViewById(id);
    }

    public View findContentViewById(int id) {
        return contentLayout == null ? null : contentLayout.findViewById(id);
    }

    /** Called when the fragment's tab is shown; its view may not exist yet. */
    public void onViewReady() {
    }
}
