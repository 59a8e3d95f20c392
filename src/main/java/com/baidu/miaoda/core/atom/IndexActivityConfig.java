/*
 * Builds an intent that carries a tab number and is marked as a main launcher intent, which also
 * clears activities above the target.
 */
package com.baidu.miaoda.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.b.IntentConfig;

/**
 * 首页跳转配置
 */
public class IndexActivityConfig extends IntentConfig {

    public static final String INPUT_KEY_TAB = "tab";

    public IndexActivityConfig(Context context) {

        super(context);
    }

    public static IndexActivityConfig createConfig(Context context, int tab) {

        IndexActivityConfig config = new IndexActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_KEY_TAB, tab);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // setFlags replaces any flags already on the intent instead of adding to them. CLEAR_TOP
        // finishes the activities stacked above an existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return config;
    }
}
