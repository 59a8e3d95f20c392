/*
 * About screen with an agreement row, a privacy row and a version label. onCreate sets the layout
 * before setupStatusBar, which finds the rows by id. setupStatusBar gives both rows a click
 * listener and the shared touchListener. The agreement row opens the in-app agreement screen. The
 * privacy row opens a privacy-policy web page through CustomUrlSpan.openUrl.
 */
package com.baidu.miaoda.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.b.IntentBinder;
import com.baidu.miaoda.R;
import com.baidu.miaoda.common.util.CustomUrlSpan;
import com.baidu.miaoda.core.atom.user.AgreementActivityConfig;
import com.baidu.miaoda.core.base.UiBaseActivity;

public class AboutActivity extends UiBaseActivity {
    private TextView versionView;

    private void setupStatusBar() {
        showBackButton();
        setTitleText(getString(R.string.about_miaoda));
        LinearLayout aboutLayout = (LinearLayout) findViewById(R.id.ll_agreement);
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the agreement row calls startWeiboAuth, which launches the agreement
                // screen.
                AboutActivity.this.startWeiboAuth();
            }
        });
        aboutLayout.setOnTouchListener(touchListener);
        LinearLayout privacyLayout = (LinearLayout) findViewById(R.id.ll_private_policy);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.initShareHandler();
            }
        });
        privacyLayout.setOnTouchListener(touchListener);
        this.versionView = (TextView) findViewById(R.id.tv_version);
        // The version is a string literal formatted into app_version, not read from the installed
        // package.
        this.versionView.setText(getString(R.string.app_version, new Object[]{"1.0.4"}));
    }

    private void startWeiboAuth() {
        // Launches the agreement screen through IntentBinder.runThrottled with a config built from
        // this activity.
        IntentBinder.runThrottled(AgreementActivityConfig.createConfig(this));
    }

    private void initShareHandler() {
        CustomUrlSpan.openUrl(this, "https://docs.example/pcs/privacy-protection/index.html");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupStatusBar();
    }
}
