/*
 * Holds the presenter for the screen's lifetime and shows any NetException's message as a toast.
 */
package com.baidu.miaoda.core.base;

import android.os.Bundle;

import com.baidu.net.NetException;

/**
 * A screen with one presenter: setupStatusBar sets up the content, startWeiboAuth makes the
 * presenter, which is then registered and loads its data.
 */
public abstract class MvpActivity extends UiBaseActivity implements BaseView {
    private BasePresenter presenter;

    public abstract void setupStatusBar();

    public abstract BasePresenter startWeiboAuth();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        presenter = startWeiboAuth();
        // startWeiboAuth may return null, which leaves the screen with no data loading and no
        // presenter to destroy.
        if (presenter != null) {
            presenter.register();
            presenter.loadData();
        }
    }

    @Override
    public void onError(NetException exception) {
        showToast(exception.getMessage());
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy runs.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
