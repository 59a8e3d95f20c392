package com.baidu.miaoda.d.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtils;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.helper.ScreenUtils;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.IndexActivity;
import com.baidu.miaoda.adapter.HomeQuestionAdapter;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.atom.MsgListActivityConfig;
import com.baidu.miaoda.core.base.BaseListFragment;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.base.FragmentProvider;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.login.callback.LoginCallback;
import com.baidu.miaoda.login.listener.StateListener;
import com.baidu.miaoda.presenter.home.HomePresenter;
import com.baidu.miaoda.share.UnreadMsgCounter;
import com.baidu.miaoda.view.HeaderScrollView;
import com.baidu.miaoda.view.HomeRefreshHeader;
import com.baidu.miaoda.view.scroll.ScrollableContainer;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.baidu.mobstat.StatService;
import com.baidu.net.NetException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class HomeFragment extends BaseListFragment implements View.OnClickListener, FragmentProvider, ScrollableContainer {

    private RelativeLayout msgLayout;
    private RelativeLayout subMsgLayout;

    private TextView msgCount;
    private TextView subMsgCount;
    private HomeRefreshHeader refreshHeader;
    private View subTitleBar;
    private int scrolledDistance;
    private int scrollThreshold;
    private AudioPlayerManager voiceManager;
    private HeaderScrollView scrollContainer;

    @Override
    public int getLayoutId2() {
        return R.drawable.bg_tab_home;
    }

    @Override
    protected void bindContent(final ViewGroup rootView, final Bundle savedInstanceState) {
        super.bindContent(rootView, savedInstanceState);

        // msg
        msgLayout = (RelativeLayout) findContentViewById(R.id.rl_msg);
        msgLayout.setOnClickListener(this);
        // Both message entries share the base class's stateHelper as their touch listener.
        msgLayout.setOnTouchListener(stateHelper);
        msgCount = (TextView) findContentViewById(R.id.tv_msg_count);

        subTitleBar = findContentViewById(R.id.rl_sub_title);
        // The sub title bar has its own rl_msg and tv_msg_count views. Searching inside
        // subTitleBar picks up that copy rather than the main one.
        subMsgLayout = (RelativeLayout) subTitleBar.findViewById(R.id.rl_msg);
        subMsgLayout.setOnClickListener(this);
        subMsgLayout.setOnTouchListener(stateHelper);
        subMsgCount = (TextView) subTitleBar.findViewById(R.id.tv_msg_count);

        voiceManager = AudioPlayerManager.getInstance();

        refreshHeader = (HomeRefreshHeader) findContentViewById(R.id.refresh_header);

        refreshLayout.setDisableContentWhenRefresh(true);

        // update the status bar once the list has scrolled past the header area
        scrollThreshold = ScreenUtils.getScreenHeight(getActivity());
        // Threshold = screen height minus 99 dp minus the status bar height. For example, a 1920
        // px screen, 297 from dpToPx(99) and a 72 px status bar give 1551.
        scrollThreshold = scrollThreshold - TimeUtil.dpToPx(99.0F) - StatusBarUtils.getStatusBarHeight(getActivity());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This running total adds signed dy, so scrolling back lowers it. Nothing in this
                // class resets it to 0.
                scrolledDistance += dy;
                if (scrolledDistance > scrollThreshold) {
                    ((IndexActivity) getActivity()).setupStatusBar();
                    HomeFragment.this.recyclerView.removeOnScrollListener(this);
                }
            }
        });

        scrollContainer = (HeaderScrollView) findContentViewById(R.id.ll_scrollable);
        scrollContainer.setCurrentScrollableContainer(this);

        scrollContainer.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(final int x, final int y) {
                if (scrollContainer.isAtMaxScroll()) {
                    subTitleBar.setVisibility(View.VISIBLE);
                } else {
                    subTitleBar.setVisibility(View.GONE);
                }
            }
        });

        // The header container may scroll up only while the reported offset is 0.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(com.scwang.smartrefresh.layout.api.RefreshHeader refreshLayout, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderPulling(refreshLayout, percent, offset, headerHeight, extendHeight);
                if (offset == 0) {
                    scrollContainer.setCanScrollUp(true);
                } else {
                    scrollContainer.setCanScrollUp(false);
                }
            }
        });
    }

    @Override
    public void onError(final NetException exception) {
        super.onError(exception);
        // refreshHeader is null until bindContent has run. On error it is given -1 as the count.
        if (refreshHeader != null) {
            refreshHeader.setRefreshCount(-1);
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Built once and reused. The tag is "IndexActivity_HomeFragment".
        if (adapter == null) {
            StringBuilder builder = new StringBuilder(IndexActivity.class.getSimpleName()).append("_").append(HomeFragment.class.getSimpleName());
            adapter = new HomeQuestionAdapter(builder.toString());
        }
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public BaseListPresenter createPresenter() {
        return createEmptyView();
    }

    @Override
    public void onRefresh() {
        // Besides the base refresh, this re-applies the status bar through the host and stops
        // voice playback. The cast requires the host to be an IndexActivity.
        super.onRefresh();
        ((IndexActivity) getActivity()).setupStatusBar();
        voiceManager.stop();
    }

    @Override
    public void onPreload() {
        // reset everything
        subTitleBar.setVisibility(View.GONE);
        // Hides the sub title bar and scrolls the header to the top before refreshing.
        scrollContainer.scrollTo(0, 0);
        recyclerView.scrollToPosition(0);
        onRefresh();
    }

    public HomePresenter createEmptyView() {
        return new HomePresenter(getContext(), this, true);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public int getTitleId() {
        return 0;
    }

    public void setMsgCount(int unreadMsg) {
        // The badges show only for positive counts, and anything above 99 reads "99+". For
        // example, 150 shows "99+", while 0 or a negative count hides both. The main and sub
        // badges always match.
        if (unreadMsg > 0) {
            msgCount.setVisibility(View.VISIBLE);
            subMsgCount.setVisibility(View.VISIBLE);
            msgCount.setText(unreadMsg > 99 ? "99+" : String.valueOf(unreadMsg));
            subMsgCount.setText(unreadMsg > 99 ? "99+" : String.valueOf(unreadMsg));
        } else {
            msgCount.setVisibility(View.GONE);
            subMsgCount.setVisibility(View.GONE);
        }
    }

    /**
     * This may be called before bindContent has assigned refreshHeader, hence the null check.
     */
    public void setRefreshCount(int refreshCount) {
        if (refreshHeader != null) {
            refreshHeader.setRefreshCount(refreshCount);
        }
    }

    @Override
    public void bindView(final View rootView) {
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onClick(final View v) {
        // Both entries were found by R.id.rl_msg, so they share one id and a click on either
        // matches.
        if (v.getId() == msgLayout.getId() || v.getId() == subMsgLayout.getId()) {
            // Logged-in users go straight to the message list. Otherwise the list opens from the
            // login callback, and cancelling does nothing.
            if (LoginManager.getInstance().isLogin2()) {
                IntentBinder.runThrottled(MsgListActivityConfig.createConfig(getContext()));
            } else {
                LoginManager.getInstance().login(this, new LoginCallback() {
                    @Override
                    public void onStateListenerAttached(StateListener stateListener) {
                        IntentBinder.runThrottled(MsgListActivityConfig.createConfig(getContext()));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one passed to onPageStart so the stats pair up.
        StatService.onPageEnd(getActivity(), HomeFragment.class.getSimpleName());
        voiceManager.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), HomeFragment.class.getSimpleName());
        // The unread count is re-fetched on every resume.
        UnreadMsgCounter.getInstance().refreshUnreadCount();
    }
}
