/*
 * Builds centered toasts from a string resource or a plain string. Each toast's view is a white
 * 18sp TextView on the toast_bg drawable. The Toast itself is created from AppGlobals.context,
 * while the passed context only builds the TextView.
 */
package com.baidu.common.helper;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.R;

public class ToastUtils {
    public static void showToast(Context context, int duration, int textId) {
        makeToast(context, duration, textId).show();
    }

    public static void showToast(Context context, int duration, String text) {
        makeToast(context, duration, text).show();
    }

    private static Toast makeToast(Context context, int duration, int textId) {
        Toast toast = new Toast(AppGlobals.context);
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 0xFFFFFFFF is opaque white in ARGB.
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundResource(R.drawable.toast_bg);
        text.setText(textId);
        toast.setView(text);
        // CENTER with zero offsets places the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }

    private static Toast makeToast(Context context, int duration, String string) {
        Toast toast = new Toast(AppGlobals.context);
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundResource(R.drawable.toast_bg);
        text.setText(string);
        toast.setView(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }
}
