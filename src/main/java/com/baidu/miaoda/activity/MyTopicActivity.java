/*
 * A paged list screen titled as followed topics. PagedListActivity drives the paging, and this
 * class supplies a TopicListAdapter and a TopicListPresenter built with the argument "2", where
 * TopicListActivity passes "1".
 */
package com.baidu.miaoda.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baidu.miaoda.adapter.TopicListAdapter;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.core.base.PagedListActivity;
import com.baidu.miaoda.presenter.TopicListPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class MyTopicActivity extends PagedListActivity {

    // 话题id号
    public int topicId;

    public TopicListPresenter createPresenter() {
        return new TopicListPresenter(this, this, false, "2");
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // 有缓存时优先使用缓存
        return adapter == null ? new TopicListAdapter() : adapter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackButton();
        setTitleText("关注的话题");
    }

    public BaseListPresenter setupStatusBar() {
        return createPresenter();
    }
}
