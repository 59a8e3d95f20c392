/*
 * Shows the system message list on the paged-list base class. SystemMessageAdapter renders the
 * rows, and a SystemMsgPresenter built by newPresenter through createPresenter supplies them.
 * onCreate sets the title and the tip shown when the list is empty.
 */
package com.baidu.miaoda.activity.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baidu.miaoda.R;
import com.baidu.miaoda.message.SystemMessageAdapter;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.core.base.PagedListActivity;
import com.baidu.miaoda.presenter.msg.SystemMsgPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 系统消息页
 */
public class SystemMsgActivity extends PagedListActivity {
    @Override
    protected BaseQuickAdapter createAdapter() {
        // Reuses the existing adapter, so repeated calls return the same instance.
        if (adapter == null) {
            adapter = new SystemMessageAdapter();
        }
        return adapter;
    }

    public SystemMsgPresenter newPresenter() {
        return new SystemMsgPresenter(this, this, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_msg;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.system_msg));
        setEmptyTip(getString(R.string.no_system_msg));
    }

    @Override
    public BaseListPresenter createPresenter() {
        return newPresenter();
    }
}
