/*
 * Wires a SmartRefreshLayout and RecyclerView to a BaseQuickAdapter and a BaseListPresenter, and
 * implements BaseListView so the presenter can push items, errors and paging state back. onCreate
 * must create the adapter before initBaseViews and the presenter after it. Empty and error states
 * are shown through the adapter's empty view; the refresh and load-more spinners are closed by
 * finishLoading or showNoMoreData.
 */
package com.baidu.miaoda.core.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.common.helper.InflaterHelper;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.common.widget.TouchAlphaListener;
import com.baidu.miaoda.core.R;
import com.baidu.net.NetException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collection;
import java.util.List;

/**
 * A screen holding one paged list: the layout (getLayoutId) holds refreshLayout around
 * recyclerview; the adapter and the presenter come from createAdapter and createPresenter. A pull
 * reloads through refreshData, the end of the list pages in more.
 */
public abstract class PagedListActivity extends UiBaseActivity implements BaseListView {
    protected BaseQuickAdapter adapter;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected View.OnTouchListener alphaTouchListener = new TouchAlphaListener();
    /**
     * Created in onCreate; may be null, and every use in this class checks for that.
     */
    private BaseListPresenter presenter;
    /**
     * Text for the empty view; null or empty keeps the layout's own text.
     */
    private String emptyTip;
    private TextView headerTip;

    protected abstract BaseQuickAdapter createAdapter();

    public abstract BaseListPresenter createPresenter();

    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The adapter must exist before initBaseViews, which hands it to the RecyclerView.
        adapter = createAdapter();
        initBaseViews();
        // The presenter is made only after the views exist, so loadData can report back to them.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.register();
            presenter.loadData();
        }
    }

    /** Finds the list and its refresh layout in the content and wires them. */
    public void initBaseViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // With no presenter or nothing left to page in, the load-more spinner is closed at
                // once instead of being left running.
                if (presenter != null && presenter.hasMore()) {
                    presenter.loadMoreData();
                } else {
                    finishLoading();
                }
            }
        });
    }

    public void initTitleBar() {
        showBackButton();
    }

    /**
     * Creates the presenter on first use if it is still null; onCreate always assigns its own from
     * createPresenter.
     */
    public BaseListPresenter getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    /** A pull from the top: the presenter loads the first page again. */
    public void refreshData() {
        // Clears a no-more-data state set earlier, so load-more works again after the reload.
        refreshLayout.resetNoMoreData();
        if (presenter != null) {
            presenter.reloadData();
        }
    }

    /** Shows exactly these items. */
    public void appendData(List items) {
        adapter.replaceData((Collection) items);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showItems(List<BaseModel2> items) {
        adapter.replaceData((Collection) items);
        // Only an empty list installs the empty view; a non-empty list leaves whatever empty view
        // was set before.
        if (items.isEmpty()) {
            showEmptyView();
        }
    }

    public void setEmptyTip(String tip) {
        emptyTip = tip;
    }

    public void showEmptyView() {
        // A fresh view is inflated on every call and replaces the adapter's previous empty view.
        View empty = InflaterHelper.getInstance().inflate(this, R.layout.loading_empty, null);
        if (!TextUtils.isEmpty(emptyTip)) {
            ((TextView) empty.findViewById(R.id.empty_tip_tv)).setText(emptyTip);
        }
        adapter.setEmptyView(empty);
    }

    @Override
    public void onError(NetException exception) {
        onLoadError(exception);
    }

    /** The error view, whose retry reloads; the message goes to a toast. */
    public void onLoadError(NetException exception) {
        // Spinners are closed first, so a failed refresh or page does not leave them running.
        finishLoading();
        View error = InflaterHelper.getInstance().inflate(this, R.layout.loading_error, null);
        error.findViewById(R.id.ll_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        adapter.setEmptyView(error);
        showToast(exception.getMessage());
    }

    public void showNoMoreData() {
        // Ends both spinners and turns load-more off until refreshData resets it.
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    /** A tip bar above the list; tapping it runs the listener. */
    public void showHeaderTip(String tip, boolean visible, View.OnClickListener listener) {
        // The tip view is built once and reused; later calls only change its text, listener and
        // visibility.
        if (headerTip == null) {
            headerTip = new TextView(this);
            headerTip.setGravity(Gravity.CENTER);
            headerTip.setPadding(0, 24, 0, 24);
            ViewGroup parent = (ViewGroup) refreshLayout.getParent();
            // Inserting at refreshLayout's index places the tip just before it among the parent's
            // children.
            parent.addView(headerTip, parent.indexOfChild(refreshLayout), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerTip.setText(tip);
        headerTip.setOnClickListener(listener);
        headerTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isListAtBottom() {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // E.g. 10 items with position 9 last visible: 9 + 1 >= 10, true; nothing visible gives -1
        // + 1 >= 0 on an empty list, also true.
        return lm.findLastVisibleItemPosition() + 1 >= adapter.getItemCount();
    }

    @Override
    public void finishLoading() {
        // The refresh spinner stops with no delay; the load-more one either stops or is marked as
        // having no more data, depending on presenter.hasMore, and a null presenter just stops it.
        refreshLayout.finishRefresh(0);
        if (presenter != null && !presenter.hasMore()) {
            refreshLayout.finishLoadmoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadmore(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
