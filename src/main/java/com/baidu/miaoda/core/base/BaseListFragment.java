/*
 * Base list screen that wires a RecyclerView and a SmartRefreshLayout to a BaseListPresenter.
 * bindContent creates the adapter first, then the presenter, which it registers and starts
 * loading, and then the list and the refresh and load-more handlers. The presenter calls back
 * through showItems, onError, isListAtBottom and finishLoading. Pause, resume, stop and destroy
 * are forwarded to the presenter. With lazy loading on, the presenter starts only once the
 * fragment is both resumed and visible.
 */
package com.baidu.miaoda.core.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.helper.InflaterHelper;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.core.R;
import com.baidu.net.NetException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collection;
import java.util.List;

public abstract class BaseListFragment<T extends BaseListPresenter> extends KsTitleFragment implements com.baidu.miaoda.core.base.BaseListView {
    public RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    private String emptyTip;
    private T presenter;
    private boolean lazyLoad;
    private boolean isResumed;
    private boolean isUserVisible;
    protected BaseQuickAdapter adapter;
    /**
     * Screen density truncated to an int, so 2.75 becomes 2. It scales the fling limits.
     */
    private int density;
    private View emptyView;

    protected abstract BaseQuickAdapter createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    /**
     * Creates the presenter on first use. After onDestroy has cleared it, a call here builds a new
     * one.
     */
    public T getPresenter() {
        if (this.presenter == null) {
            this.presenter = this.createPresenter();
        }

        return this.presenter;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this.getContext());
    }

    @Override
    protected void bindContent(ViewGroup rootView, Bundle savedInstanceState) {
        // The adapter must exist before loadData runs, because an offline first load can call
        // onError at once, and showErrorView writes to the adapter.
        this.adapter = this.createAdapter();
        this.setupExtra();
        this.presenter = this.createPresenter();
        if(this.presenter != null) {
            this.presenter.register();
            this.presenter.loadData();
        }

        this.density = (int)this.getResources().getDisplayMetrics().density;
        this.initRecyclerView();
        this.initRefreshLayout();
    }

    /**
     * Removes the item from the adapter's list by equals and then redraws the whole list.
     */
    public void removeItem(BaseModel2 info) {
        if(this.adapter != null) {
            this.adapter.getData().remove(info);
            this.adapter.notifyDataSetChanged();
        }

    }

    protected void setupExtra() {
    }

    @Override
    public void onError(NetException exception) {
        this.showErrorView();
        this.showToastMessage(exception.getMessage());
    }

    /**
     * Replaces the adapter's data with the given list rather than appending to it.
     */
    public void addItems(List<BaseModel2> list) {
        if(this.adapter != null) {
            this.adapter.replaceData((Collection) list);
        }

    }

    protected boolean isAutoLoad() {
        return true;
    }

    protected void initRecyclerView() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        ((SimpleItemAnimator)this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.recyclerView.setLayoutManager(this.createLayoutManager());
        // Caps vertical fling speed, scaled by screen density
        this.recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            // These limits are in pixels per second: 2500 per density unit for positive vertical
            // velocity and 3000 for negative. With density 3 they come to 7500 and 9000.
            int positiveLimit = 2500 * BaseListFragment.this.density;
            int negativeLimit = 3000 * BaseListFragment.this.density;

            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // A fling over its limit is restarted at the limit with its sign kept, and is
                // reported as handled. For example, velocityY -12000 at density 3 becomes -9000.
                // Slower flings return false and RecyclerView handles them normally.
                if(velocityY > 0) {
                    if(velocityY > this.positiveLimit) {
                        velocityY = this.positiveLimit * (int)Math.signum((double)velocityY);
                        BaseListFragment.this.recyclerView.fling(velocityX, velocityY);
                        return true;
                    }
                } else if(Math.abs(velocityY) > this.negativeLimit) {
                    velocityY = this.negativeLimit * (int)Math.signum((double)velocityY);
                    BaseListFragment.this.recyclerView.fling(velocityX, velocityY);
                    return true;
                }

                return false;
            }
        });
        this.recyclerView.setAdapter(this.adapter);
    }

    protected void initRefreshLayout() {
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        this.refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                BaseListFragment.this.onRefresh();
            }
        });
        this.refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                BaseListFragment.this.onLoadMore();
            }
        });
        // Load-more runs only when the user pulls up, not automatically when the list reaches its
        // end.
        this.refreshLayout.setEnableAutoLoadmore(false);
    }

    public abstract T createPresenter();

    public void notifyDataChanged() {
        if(this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public void onRefresh() {
        // Clears any no-more-data state that finishLoading set, so load-more works again after the
        // reload.
        this.refreshLayout.resetNoMoreData();
        if(this.presenter != null) {
            this.presenter.reloadData();
        }

    }

    public void onLoadMore() {
        // When nothing more is available, no request is sent and finishLoading closes the
        // indicator in its no-more-data state.
        if(this.presenter != null && this.presenter.hasMore()) {
            this.presenter.loadMoreData();
        } else {
            this.finishLoading();
        }

    }

    /**
     * Does nothing once a presenter exists. The presenter's current items go to the adapter
     * straight away, before any load returns.
     */
    protected void initPresenter() {
        if(this.presenter == null) {
            this.presenter = this.createPresenter();
            if(this.presenter != null) {
                this.presenter.register();
                if(this.isAutoLoad()) {
                    this.presenter.loadData();
                }

                this.addItems(this.presenter.getItems());
            }
        }

    }

    protected boolean isLazyLoad() {
        return this.lazyLoad;
    }

    public void showErrorView() {
        // The retry button reloads through the presenter. The error layout becomes the adapter's
        // empty view in place of any empty-state view.
        View errorView = InflaterHelper.getInstance().inflate(this.getContext(), R.layout.loading_error, null);
        LinearLayout retryLayout = (LinearLayout) errorView.findViewById(R.id.ll_retry);
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vw) {
                BaseListFragment.this.presenter.reloadData();
            }
        });
        this.adapter.setEmptyView(errorView);
    }

    public void showEmptyView() {
        this.adapter.setEmptyView(this.createEmptyView());
    }

    private View createEmptyView() {
        // Inflated once and then cached. The tip text is applied only at that first inflation.
        if(this.emptyView == null) {
            this.emptyView = InflaterHelper.getInstance().inflate(this.getContext(), R.layout.loading_empty, null);
            if(!TextUtils.isEmpty(this.emptyTip)) {
                TextView emptyTipTv = (TextView) this.emptyView.findViewById(R.id.empty_tip_tv);
                emptyTipTv.setText(this.emptyTip);
            }
        }

        return this.emptyView;
    }

    @Override
    public void showItems(List<BaseModel2> list) {
        this.addItems(list);
        // An empty list still replaces the adapter data before the empty view is shown.
        if(list.isEmpty()) {
            this.showEmptyView();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs only with lazy loading. Visibility is recorded for onResume, and the presenter
        // starts here if the fragment is already resumed, which covers visibility arriving after
        // resume.
        if(this.isLazyLoad()) {
            this.isUserVisible = isVisibleToUser;
            if(this.isResumed && isVisibleToUser) {
                this.initPresenter();
            }
        }

    }

    @Override
    public boolean isListAtBottom() {
        if(this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager)this.recyclerView.getLayoutManager();
            // True when every item fits on screen. For example, first visible 0, last visible 9
            // and 10 items gives 10 >= 10. The presenter uses this to fetch the next page at once.
            // A layout manager that is not a LinearLayoutManager gives false.
            if(lm.findLastVisibleItemPosition() - lm.findFirstVisibleItemPosition() + 1 >= this.adapter.getData().size()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(this.presenter != null) {
            this.presenter.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(!this.isLazyLoad() || this.isUserVisible) {
            this.initPresenter();
        }

        if(this.presenter != null) {
            this.presenter.onResume();
        }

        // Set last, so setUserVisibleHint calls made before the first resume leave the presenter
        // start to the isUserVisible check above.
        this.isResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if(this.presenter != null) {
            this.presenter.onStop();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.presenter != null) {
            // Cancels the presenter's work and drops it, so later lifecycle calls skip it.
            this.presenter.onDestroy();
            this.presenter.unregister();
            this.presenter = null;
        }

    }

    @Override
    public void finishLoading() {
        // Ends any refresh, then closes load-more either normally or in the no-more-data state.
        // That state blocks load-more until onRefresh resets it.
        this.refreshLayout.finishRefresh(0);
        if(this.getPresenter() == null || !this.getPresenter().hasMore()) {
            this.refreshLayout.finishLoadmoreWithNoMoreData();
        } else {
            this.refreshLayout.finishLoadmore(0);
        }

    }
}
