/*
 * Shows short messages in one custom-layout toast at the bottom centre of the screen, reusing a
 * single Toast and its TextView across calls. The toast, text view, last message and hide task are
 * static, so every instance from getInstance drives the same toast. Each show cancels the pending
 * hide, updates the text, shows the toast, and schedules a cancel after the requested number of
 * milliseconds.
 */
package com.baidu.common.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.helper.AppGlobals;

public class ToastHelper {

    private static Toast toast = null;
    private static TextView messageView = null;
    /**
     * Bound to the main Looper, where the toast is shown and hidden.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static String lastMessage;

    private static Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
            }
        }
    };

    private ToastHelper() {
        enabled = true;
    }

    public static ToastHelper getInstance(){
        return new ToastHelper();
    }

    /**
     * Set to true in the constructor and never changed here, so only a null or empty message stops
     * show.
     */
    private boolean enabled;

    public void show(Context context, String message, int duration) {
        if (!enabled ||  TextUtils.isEmpty(message)) {
            return;
        }

        // Removing the pending hide first stops an earlier show's timer from cancelling this newer
        // message too soon.
        handler.removeCallbacks(hideRunnable);

        try {
            // The layout is inflated only on the first call, using that call's context; later
            // calls only replace the text.
            if (toast == null) {
                toast = new Toast(context);

                final LayoutInflater inflater = LayoutInflater.from(context);
                final View layout = inflater.inflate(ResourceIds.LayoutIds.common_toast, null);
                if (layout != null) {
                    messageView = (TextView) layout.findViewById(ResourceIds.ViewIds.toast_text);
                    messageView.setText(message);
                }

                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.setView(layout);
            } else {
                if (!message.equals(lastMessage)) {
                    if (messageView != null) {
                        messageView.setText(message);
                    }
                }
            }
            lastMessage = message;
            // The cancel below ends the toast at `duration`; a long toast is needed to last past
            // about 2 s.
            toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

            handler.postDelayed(hideRunnable, duration);
            toast.show();
        } catch (Exception e) {

        }
    }

    public void show(Context context, String message) {
        // A 2000 ms duration stays on the short toast length, while showLong's 3500 picks the long
        // one.
        show(context, message, 2000);
    }

    public void show(String msg) {
        show(AppGlobals.context, msg);
    }

    public void showLong(String msg) {
        show(AppGlobals.context, msg, 3500);
    }
}
