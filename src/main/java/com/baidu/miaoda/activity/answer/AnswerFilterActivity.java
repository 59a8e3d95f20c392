/*
 * Lets the user pick which topics to filter answers by, and returns the choice to the caller as a
 * result intent. The tids and filterType fields come from the "tids" and "type" extras. onCreate
 * preselects ids from tids and starts a loading spinner. showTopics then stores the loaded list,
 * hides the spinner and selects every topic when tids was empty. The selection lives in the
 * TopicFilterAdapter's selectedTopicIds, and the filter type rides on the EmptyStateItem at
 * adapter position 0: applyFilterType writes it there and the confirm button reads it back.
 */
package com.baidu.miaoda.activity.answer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.baidu.apifinal.model.TopicDetail;
import com.baidu.miaoda.R;
import com.baidu.miaoda.answer.TopicFilterAdapter;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.core.base.PagedListActivity;
import com.baidu.miaoda.model.topic.EmptyStateItem;
import com.baidu.miaoda.presenter.answer.AnswerFilterPresenter;
import com.baidu.net.NetException;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class AnswerFilterActivity extends PagedListActivity implements View.OnClickListener {

    /**
     * Package-private so that AnswerFilterActivityExtraInjector can write it. An empty or absent
     * value means every topic is selected.
     */
    String tids;
    int filterType;

    private ObjectAnimator loadingAnimator;
    private ImageView loadingImage;
    /**
     * Stays false until showTopics runs, so confirming before the list arrives just closes the
     * page without setting a result.
     */
    private boolean dataLoaded = false;

    /**
     * Builds the AnswerFilterPresenter that createPresenter hands to the list base class.
     */
    public AnswerFilterPresenter getErrorView() {
        return new AnswerFilterPresenter(this, this, false);
    }

    public void showTopics(List<TopicDetail> list) {
        loadingAnimator.cancel();
        loadingImage.setVisibility(View.GONE);
        dataLoaded = true;
        ((TopicFilterAdapter)adapter).topics = list;
        if (TextUtils.isEmpty(tids)) {
            // 空topic ,全选
            ((TopicFilterAdapter)adapter).selectedTopicIds.clear();
            for (TopicDetail topic : list) {
                ((TopicFilterAdapter)adapter).selectedTopicIds.add(topic.tid);
            }
        }
    }

    /**
     * Confirm later casts the item at adapter position 0 to EmptyStateItem and reads this type
     * back from it, so that item must be the one passed here.
     */
    public void applyFilterType(EmptyStateItem emptyStateItem) {
        emptyStateItem.filterType = filterType;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Reuses an existing adapter, so every cast to TopicFilterAdapter in this class refers to
        // the same instance.
        if (adapter == null) {
            adapter = new TopicFilterAdapter();
        }

        return adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_filter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_small_iv:
            case R.id.cancel_tv:
                onBackPressed();
                break;
            case R.id.confirm_tv:
                if (!dataLoaded) {
                    onBackPressed();
                } else {
                    if (((TopicFilterAdapter)adapter).selectedTopicIds.size() == 0) {
                        showToastResId(R.string.at_least_one_topic);
                    } else {
                        Intent intent = new Intent();
                        // Only sizes are compared. With 5 topics and 5 selected, tids is sent as
                        // empty, the same value showTopics treats as select-all. With 3 of the 5
                        // selected, those 3 ids are joined by TimeUtil.joinIds.
                        if (((TopicFilterAdapter)adapter).selectedTopicIds.size() ==
                                ((TopicFilterAdapter)adapter).topics.size()) {
                            intent.putExtra("tids", "");
                        } else {
                            intent.putExtra("tids",
                                    TimeUtil.joinIds(((TopicFilterAdapter)adapter).selectedTopicIds));
                        }
                        intent.putExtra("type",
                                ((EmptyStateItem)(((TopicFilterAdapter)adapter).getItem(0))).filterType);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setVisibility(View.GONE);
        // Pull-to-refresh, load-more and dragging are all turned off, so the topic list is shown
        // once and can't be pulled.
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setDragRate(0f);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);

        // A non-empty tids preselects its parsed ids. An empty one leaves the selection to
        // showTopics, which then selects every topic.
        if (!TextUtils.isEmpty(tids)) {
            ((TopicFilterAdapter)adapter).selectedTopicIds = TimeUtil.parseIds(tids);
        }

        loadingImage = (ImageView) findViewById(R.id.loading_iv);
        loadingAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360f);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.setDuration(1000);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        // onLoadError may already have hidden the spinner during super.onCreate, and this check
        // keeps the rotation from starting on a hidden view.
        if (loadingImage.getVisibility() == View.VISIBLE) {
            loadingAnimator.start();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the close transition with a slide out to the bottom.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onLoadError(NetException e) {
        super.onLoadError(e);
        // May come during super.onCreate (no network), before the spinner exists.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        // Looked up by id rather than through loadingImage, which is still unset when this runs
        // inside super.onCreate.
        findViewById(R.id.loading_iv).setVisibility(View.GONE);
    }

    @Override
    public BaseListPresenter createPresenter() {
        return getErrorView();
    }
}
