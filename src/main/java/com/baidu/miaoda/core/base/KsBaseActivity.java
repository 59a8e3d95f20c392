/*
 * Every screen derived from it is tracked by ActivityStack between onCreate and onDestroy, and
 * gets toast shortcuts that pass text or a string resource to ToastUtils.
 */
package com.baidu.miaoda.core.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.common.helper.ToastUtils;
import com.baidu.miaoda.common.util.ActivityStack;
import com.baidu.miaoda.yap.core.ExtraBinder;
import com.statusbar.util.StatusBarUtils;

/**
 * Base of every screen: fills the fields that carry the intent's extras before the subclass's
 * onCreate body runs, and keeps the screen on the ActivityStack while it lives.
 */
public class KsBaseActivity extends FragmentActivity {
    /** Set by screens that style the status bar; null elsewhere. */
    protected StatusBarUtils immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses that call super first can read the bound extra
        // fields in the rest of their onCreate.
        ExtraBinder.getInstance().bind(this, getIntent());
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        // Removal comes before super.onDestroy, so the stack no longer lists this screen during
        // teardown.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    public void showToast(String text) {
        ToastUtils.showToast(this, 0, text);
    }

    public void showToastResId(int resId) {
        ToastUtils.showToast(this, 0, resId);
    }
}
