package com.baidu.miaoda.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.baidu.common.helper.LogUtils;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.b.IntentBinder;
import com.baidu.miaoda.core.R;
import com.baidu.miaoda.core.atom.WebActivityConfig;

/**
 * 处理链接的点击事件
 */
public class CustomUrlSpan extends URLSpan {
    public static void openUrl(Context context, String url) {
        openUrlWithTitle(context, url, R.string.multiplex_empty_string);
    }

    public static void openUrlWithTitle(Context context, String url, @StringRes int titleID) {
        Uri uri = Uri.parse(url);
        // The scheme comparison is exact and case-sensitive.
        if (ObjectUtils.objectsEqual(uri.getScheme(), "http") || ObjectUtils.objectsEqual(uri.getScheme(), "https")) {
            IntentBinder.runThrottled(WebActivityConfig.createConfig(context, url, titleID));

        } else if (url.startsWith("file:///")) {
            IntentBinder.runThrottled(WebActivityConfig.createConfig(context, url, titleID));

        } else {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // Starts the intent only when some activity resolves it; otherwise the click does
                // nothing.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                LogUtils.error("CustomURLSpan", e.getMessage(), e);
            }
        }
    }

    @Override
    public void onClick(View widget) {
        openUrl(widget.getContext(), getURL());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    protected CustomUrlSpan() {
        // Only subclasses can construct it, and the base URLSpan receives a null URL.
        super((String) null);
    }
}
