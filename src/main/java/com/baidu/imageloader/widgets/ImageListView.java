/*
 * Wraps ListView so that its own scroll listener is always the one installed, while the listener a
 * caller passes is kept apart and receives every scroll event through it. It also keeps a public
 * pendingLoad flag, which is reset to false whenever the view detaches from its window or a
 * visibility change reaches it.
 */
package com.baidu.imageloader.widgets;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.HashSet;

/**
 * List View
 * set pendingload false
 */
public class ImageListView extends ListView {

    private final static String TAG = ImageListView.class.getSimpleName();

    /**
     * Installed as the real scroll listener by setOnScrollListener. Each callback is forwarded to
     * userScrollListener only when one is set, so with none set the events are dropped.
     */
    private AbsListView.OnScrollListener superScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    /**
     * Holds the caller's listener. setOnScrollListener never stores the wrapper here, so
     * forwarding cannot loop back into itself.
     */
    private AbsListView.OnScrollListener userScrollListener;

    public boolean pendingLoad = false;
    public HashSet<CustomImageView> loadedImages;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pendingLoad = false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        pendingLoad = false;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The wrapper is registered on every call. Passing null still keeps the wrapper installed
        // and clears userScrollListener, which stops the forwarding.
        super.setOnScrollListener(superScrollListener);
        if (listener != superScrollListener) {
            userScrollListener = listener;
        }
    }

    protected ImageListView(Context context) {
        super(context);
    }
}
