/*
 * Lists all topics in a paged list. PagedListActivity drives loading through the
 * TopicListPresenter built here with the argument "1" and a TopicListAdapter. When LoginManager
 * reports a login through isLogin2, the title bar gets a right button that opens MyTopicActivity
 * through its config.
 */
package com.baidu.miaoda.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baidu.common.b.IntentBinder;
import com.baidu.miaoda.R;
import com.baidu.miaoda.adapter.TopicListAdapter;
import com.baidu.miaoda.core.atom.MyTopicActivityConfig;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.core.base.PagedListActivity;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.presenter.TopicListPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class TopicListActivity extends PagedListActivity {

    // 话题id号
    public int topicId;

    @Override
    protected BaseQuickAdapter createAdapter() {
        // 有缓存时优先使用缓存
        return adapter == null ? new TopicListAdapter() : adapter;
    }

    public TopicListPresenter createPresenter() {
        return new TopicListPresenter(this, this, false, "1");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackButton();
        setTitleText(getString(R.string.all_topics));

        // Login is checked only once, in onCreate, so logging in while this screen is open adds no
        // button until the activity is created again.
        if (LoginManager.getInstance().isLogin2()) {
            setRightButton(getString(R.string.my_focus_topics), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentBinder.runThrottled(MyTopicActivityConfig.createConfig(TopicListActivity.this));
                }
            });
        }
    }

    public BaseListPresenter setupStatusBar() {
        return createPresenter();
    }
}
