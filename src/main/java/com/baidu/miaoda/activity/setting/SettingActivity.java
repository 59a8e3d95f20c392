/*
 * Settings screen with three actions: open About, clear the cache, and log out. onCreate sets the
 * content view first, because startWeiboAuth looks up every row by id. setupStatusBar must also
 * run before any clear-cache click, since it creates the progress dialog that the click shows.
 * Clearing fires an EventClearCache notification, wipes the cache on a background AsyncTask, then
 * refreshes the size label on the main thread. Logout goes through a confirmation dialog that,
 * when confirmed, logs the user out, broadcasts a not-logged-in user update and closes the screen.
 */
package com.baidu.miaoda.activity.setting;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.b.IntentBinder;
import com.baidu.common.a.CompositionManager;
import com.baidu.common.helper.LogUtils;
import com.baidu.common.widgets.dialog.CommonDialog;
import com.baidu.miaoda.R;
import com.baidu.miaoda.base.CacheCleaner;
import com.baidu.miaoda.common.api.Endpoint;
import com.baidu.miaoda.common.net.ResponseCodes;
import com.baidu.miaoda.common.widget.SafeDialog;
import com.baidu.miaoda.core.atom.user.AboutActivityConfig;
import com.baidu.miaoda.core.base.UiBaseActivity;
import com.baidu.miaoda.event.common.EventClearCache;
import com.baidu.miaoda.event.common.EventUserInfo;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.share.UserManager;
import com.baidu.miaoda.yap.core.EventInvoker;

public class SettingActivity extends UiBaseActivity {
    /**
     * Holds the cache-size text; it is written once during setup and again after each successful
     * clear.
     */
    private TextView cacheSizeView;

    /**
     * Shown before the background clear starts and dismissed in onCacheCleared, whether the clear
     * succeeded or failed.
     */
    private SafeDialog progressDialog;

    private Endpoint service;

    private void setupStatusBar() {
        showBackButton();
        setTitleText(getString(R.string.setting));
        this.progressDialog = SafeDialog.create(this, "缓存清除中...");
        this.progressDialog.setCancelable(false);
    }

    /**
     * Wires the About, clear-cache and logout controls; the two rows also get the shared
     * touchListener inherited from the base activity.
     */
    private void startWeiboAuth() {
        LinearLayout aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareHandler();
            }
        });
        aboutLayout.setOnTouchListener(touchListener);
        LinearLayout clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clear_cache);
        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are notified when the clear starts, not when it finishes, so they
                // cannot rely on the cache already being empty.
                EventInvoker.notifyAll(EventClearCache.class).onClearCache();
                clearCache();
            }
        });
        clearCacheLayout.setOnTouchListener(touchListener);
        this.cacheSizeView = (TextView) findViewById(R.id.tv_cache_size);
        // If reading the size fails, the label keeps its layout default and the screen still
        // opens.
        try {
            this.cacheSizeView.setText(CacheCleaner.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button logoutBtn = (Button) findViewById(R.id.btn_logout);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.showLogoutDialog();
            }
        });
        // Visibility is decided once, here at setup, from isLogin2; the logout button is hidden
        // for a user who is not logged in.
        if (LoginManager.getInstance().isLogin2()) {
            logoutBtn.setVisibility(View.VISIBLE);
        } else {
            logoutBtn.setVisibility(View.GONE);
        }
    }

    private void initShareHandler() {
        // Opens the About screen through IntentBinder.runThrottled, using a config built from this
        // activity.
        IntentBinder.runThrottled(AboutActivityConfig.createConfig(this));
    }

    private void clearCache() {
        // Runs on the main thread before execute, so the dialog is up before the background work
        // begins.
        this.progressDialog.show();
        new AsyncTask() {
            // Any exception from clearAll is logged and turned into false, so the task returns a
            // result instead of failing; that result picks the toast shown later.
            protected Boolean clearCacheInBackground(@NonNull Object... params) {
                try {
                    CacheCleaner.clearAll();
                    return Boolean.valueOf(true);
                } catch (Exception e) {
                    LogUtils.error("devuser", "清除缓存失败");
                    return Boolean.valueOf(false);
                }
            }

            // Reached from onPostExecute on the main thread. The dialog is dismissed first; on
            // success the size is read again and the success toast is shown, on failure only the
            // error toast appears and the old size stays.
            protected void onCacheCleared(@NonNull Boolean success) {
                super.onPostExecute(success);
                SettingActivity.this.progressDialog.dismiss();
                if (success.booleanValue()) {
                    try {
                        SettingActivity.this.cacheSizeView.setText(CacheCleaner.getCacheSize(SettingActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SettingActivity.this.showToastResId(R.string.cache_clean_success);
                    return;
                }
                SettingActivity.this.showToastResId(R.string.cache_clean_error);
            }

            @Override
            protected Object doInBackground(@NonNull Object[] params) {
                return clearCacheInBackground(params);
            }

            @Override
            protected void onPostExecute(@NonNull Object success) {
                onCacheCleared((Boolean) success);
            }
        }.execute(new Object[]{null, null});
    }

    private void showLogoutDialog() {
        // Both buttons share one listener, which tells them apart by the which argument.
        CommonDialog.AlertDialogBuilder builder = new CommonDialog.AlertDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage("确定退出此帐号？");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                // -2 is DialogInterface.BUTTON_NEGATIVE
                if (which == -2) {
                    // Only the button set with setNegativeButton (the logout label) gets here; the
                    // positive button takes no action in this listener.
                    UserManager.getInstance().logout();
                    // Subscribers to EventUserInfo get a USER_NOT_LOGIN error with null data, so
                    // they can react to the logout.
                    EventInvoker.notifyAll(EventUserInfo.class).onUserInfoUpdate(ResponseCodes.toError(ResponseCodes.USER_NOT_LOGIN), null);
                    SettingActivity.this.finish();
                }
            }
        };
        // The cancel label is placed on the positive button and the logout label on the negative
        // one, which is why the listener checks for the negative button.
        builder.setPositiveButton("取消", listener);
        builder.setNegativeButton("退出", listener);
        builder.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupStatusBar();
        startWeiboAuth();
        this.service = CompositionManager.getInstance().get(Endpoint.class);
    }
}
