/*
 * Opens AboutActivity and checks that its version text equals the app_version string formatted
 * with AppConfig's version name. Tapping the agreement row starts AgreementActivity, which is
 * built from that started intent, and the asset its WebView loaded must contain the agreement
 * string.
 */
package com.baidu.miaoda.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.setting.AgreementActivity;
import com.baidu.miaoda.activity.user.AboutActivity;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.util.Scanner;

/** The about screen: the app's version, and the agreement page from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutShowsTheAppsVersionAndOpensTheAgreement() throws Exception {
        Wait.appStarted();
        Thread.sleep(600);
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = (TextView) about.findViewById(R.id.tv_version);
        assertEquals(app.getString(R.string.app_version, AppConfig.getVersionName()), version.getText().toString());

        about.findViewById(R.id.ll_agreement).performClick();
        // The started intent is reused, so the agreement screen gets the extras the tap set.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, started).setup().get();
        String url = Shadows.shadowOf((WebView) agreement.findViewById(R.id.web)).getLastLoadedUrl();
        // Strips the asset URL prefix to get the asset path the WebView loaded.
        try (InputStream page = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // With the delimiter "\\A", Scanner returns the whole stream as one token, so contains
            // checks the full page.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains(app.getString(R.string.agreement)));
        }
    }
}
