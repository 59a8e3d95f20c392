package com.baidu.miaoda.d.answer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.common.b.IntentBinder;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.IndexActivity;
import com.baidu.miaoda.answer.AnswerListAdapter;
import com.baidu.miaoda.base.FragmentProvider;
import com.baidu.miaoda.common.stat.ZhidaoStat;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.atom.TopicListActivityConfig;
import com.baidu.miaoda.core.atom.answer.AnswerFilterActivityConfig;
import com.baidu.miaoda.core.base.BaseListFragment;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.presenter.answer.AnswerPresenter;
import com.baidu.miaoda.view.HeaderScrollView;
import com.baidu.miaoda.view.scroll.ScrollableContainer;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class AnswerActivity extends BaseListFragment implements View.OnClickListener, FragmentProvider, ScrollableContainer {

    private ImageView filterImage;
    private ImageView allTopicImage;
    private ImageView filterSmallImage;
    private ImageView allTopicSmallImage;
    private AudioPlayerManager voiceManager;
    private View smallTitleBar;
    public boolean needsReload = false;
    public boolean isPaused = true;
    private HeaderScrollView scrollContainer;
    private int scrollY;
    private int filterCount = 0;

    @Override
    public int getLayoutId2() {
        // Returns a drawable resource id for this tab's background, not a layout id.
        return R.drawable.bg_tab_answer;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // request code 1 is the answer filter screen
        if (resultCode == Activity.RESULT_OK
                && requestCode == 1) {
            // The filter screen returns its choice as a joined "tids" string plus an int "type"
            // (default 0). Both are written to the presenter before the reload so the new request
            // uses them.
            String tids = data.getStringExtra("tids");
            ((AnswerPresenter) getPresenter()).tidSet = TimeUtil.parseIds(tids);
            ((AnswerPresenter) getPresenter()).questionType = data.getIntExtra("type", 0);

            // Reset the scroll before reloading so the filtered list starts at the top with the
            // small title bar hidden.
            resetScroll();

            ((AnswerPresenter) getPresenter()).reloadData();

            // The filter icon turns green only when at least one topic id is selected. The large
            // and small icons are set together so both title bars match.
            if (((AnswerPresenter) getPresenter()).tidSet.size() > 0) {
                filterImage.setImageResource(R.drawable.ic_filter_green);
                filterSmallImage.setImageResource(R.drawable.ic_filter_green);
            } else {
                filterImage.setImageResource(R.drawable.ic_filter);
                filterSmallImage.setImageResource(R.drawable.ic_filter);
            }
        }
    }

    @Override
    protected void bindContent(final ViewGroup rootView, final Bundle savedInstanceState) {
        super.bindContent(rootView, savedInstanceState);
        voiceManager = AudioPlayerManager.getInstance();

        scrollContainer = (HeaderScrollView) findContentViewById(R.id.ll_scrollable);
        scrollContainer.setCurrentScrollableContainer(this);

        filterImage = (ImageView) findContentViewById(R.id.filter_iv);
        filterImage.setOnClickListener(this);
        allTopicImage = (ImageView) findContentViewById(R.id.all_topic_iv);
        allTopicImage.setOnClickListener(this);

        filterSmallImage = (ImageView) findContentViewById(R.id.filter_small_iv);
        filterSmallImage.setOnClickListener(this);
        allTopicSmallImage = (ImageView) findContentViewById(R.id.all_topic_small_iv);
        allTopicSmallImage.setOnClickListener(this);
        // The filter icons stay hidden until updateVisibility(true) is called.
        updateVisibility(false);

        smallTitleBar = findContentViewById(R.id.small_titlebar);
        // Tapping the collapsed title bar takes the page back to the top. These are the same steps
        // as resetScroll, except that filterCount is left unchanged.
        smallTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                smallTitleBar.setVisibility(View.GONE);
                scrollContainer.scrollTo(0, 0);
                recyclerView.scrollToPosition(0);
                scrollY = 0;
            }

        });
        // The small title bar is visible only while the header is scrolled to its maximum.
        scrollContainer.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(final int x, final int y) {
                if (scrollContainer.isAtMaxScroll()) {
                    smallTitleBar.setVisibility(View.VISIBLE);
                } else {
                    smallTitleBar.setVisibility(View.GONE);
                }
            }
        });

        // The header container may scroll up only while the reported offset is 0. Any non-zero
        // offset blocks it, so the two scrolls don't compete.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader refreshLayout, float percent, int offset, int headerHeight, int extendHeight) {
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
    protected BaseQuickAdapter createAdapter() {
        // Built once and reused. The tag is "IndexActivity_AnswerActivity".
        if (adapter == null) {
            StringBuilder builder = new StringBuilder(IndexActivity.class.getSimpleName()).append("_").append(AnswerActivity.class.getSimpleName());
            adapter = new AnswerListAdapter(getContext(), builder.toString());
        }
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_answer;
    }

    @Override
    public BaseListPresenter createPresenter() {
        // createEmptyView builds the AnswerPresenter that the casts below rely on.
        return createEmptyView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh also stops any voice playback.
        voiceManager.stop();
    }

    public AnswerPresenter createEmptyView() {
        return new AnswerPresenter(getActivity(), this, true);
    }

    public void resetScroll() {
        smallTitleBar.setVisibility(View.GONE);
        scrollContainer.scrollTo(0, 0);
        recyclerView.scrollToPosition(0);
        scrollY = 0;
        filterCount = 0;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public int getTitleId() {
        return 1;
    }

    @Override
    public void bindView(final View rootView) {
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    public void updateVisibility(boolean isVisible) {
        filterImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        filterSmallImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(final View v) {
        int viewId = v.getId();

        if (viewId == R.id.filter_iv || viewId == R.id.filter_small_iv) {
            // Opens the filter screen, pre-filled with the current topic ids (joined into one
            // string) and the current question type.
            IntentBinder.runThrottled(AnswerFilterActivityConfig.createConfig(this,
                    TimeUtil.joinIds(((AnswerPresenter) getPresenter()).tidSet),
                    ((AnswerPresenter) getPresenter()).questionType));
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_holdstill_bottom);
        } else if (viewId == R.id.all_topic_iv || viewId == R.id.all_topic_small_iv) {
            IntentBinder.runThrottled(TopicListActivityConfig.createConfig(getActivity()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), AnswerActivity.class.getSimpleName());
        // isPaused stays true from construction until the first onResume.
        isPaused = true;
        voiceManager.stop();
    }

    @Override
    public void onResume() {
        super.onResume();

        ZhidaoStat.logAnswerTabPageShow();
        StatService.onPageStart(getActivity(), AnswerActivity.class.getSimpleName());
        isPaused = false;
        // needsReload only defers the reload to the next resume. It is cleared first so each
        // request reloads once, after the scroll is reset.
        if (needsReload) {
            needsReload = false;
            resetScroll();
            ((AnswerPresenter) getPresenter()).reloadData();
        }
    }
}
