// Stand-in for the maker's share SDK (com.baidu.cloudsdk), which can't be had: copies text to the
// system clipboard.
package com.baidu.cloudsdk.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {
    private final Context context;

    private ClipboardHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ClipboardHelper get(Context context) {
        return new ClipboardHelper(context);
    }

    public void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
