/*
 * Shows a bundled agreement page: onCreate inflates the layout and adds the back button, then
 * setupStatusBar sets the title and loads a local HTML asset into the WebView.
 */
package com.baidu.miaoda.activity.setting;

import android.os.Bundle;
import android.webkit.WebView;

import com.baidu.miaoda.R;
import com.baidu.miaoda.core.base.UiBaseActivity;

public class AgreementActivity extends UiBaseActivity {
    protected void setupStatusBar() {
        setTitleText(getString(R.string.agreement));
        WebView webView = (WebView) findViewById(R.id.web);
        webView.loadUrl("file:///android_asset/protocol.html");
        webView.getSettings().setSavePassword(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_agreement);
        showBackButton();
        setupStatusBar();
    }
}
