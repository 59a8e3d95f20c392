/*
 * Builds its whole content in code when the dialog is first created: a vertical panel holding a
 * ProgressBar and a TextView, on a transparent window so only the rounded panel shows. The message
 * lives in a field, so setMessage() works before show(), when no view exists yet, and after it,
 * when the TextView is updated in place.
 */
package com.baidu.common.widgets.popup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner with a line of text on a dark rounded panel.
 */
public class BaseDialog extends Dialog {
    private static final String DEFAULT_MESSAGE = "加载中...";
    private TextView messageView;
    /**
     * Read by onCreate, so a message set before the dialog is first shown is not lost.
     */
    private String message = DEFAULT_MESSAGE;

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = dp(16);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        panel.setMinimumWidth(dp(120));
        GradientDrawable bg = new GradientDrawable();
        // Black with alpha 0xCC of 0xFF, about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(8));
        panel.setBackground(bg);

        panel.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(0, dp(10), 0, 0);
        messageView.setText(message);
        panel.addView(messageView);

        setContentView(panel);
        Window window = getWindow();
        if (window != null) {
            // Without this the default dialog background would frame the rounded panel.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shown under the spinner; null or empty falls back to "加载中...". May be called before or
     * after show().
     */
    public void setMessage(String message) {
        this.message = TextUtils.isEmpty(message) ? DEFAULT_MESSAGE : message;
        if (messageView != null) {
            messageView.setText(this.message);
        }
    }

    /**
     * Converts dp to pixels for this screen and truncates; on a density of 2, dp(16) gives 32.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
