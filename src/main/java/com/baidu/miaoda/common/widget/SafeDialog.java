/*
 * A dialog whose dismiss is skipped once its activity is finishing, built by create with a message
 * and an optional cancel listener.
 */
package com.baidu.miaoda.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.common.widgets.popup.dialog.BaseDialog;

/**
 * Description ：防崩溃的dialog
 * PackageName : com.baidu.miaoda.common.widget
 */
public class SafeDialog extends BaseDialog {
    private String message;

    private Activity activity;

    public SafeDialog(Context context) {
        super(context);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    public static SafeDialog create(Context context, String message) {
        return create(context, message, null);
    }

    public static SafeDialog create(Context context, String message, DialogInterface.OnCancelListener dialogInterface) {
        SafeDialog mDialog = new SafeDialog(context);
        mDialog.setMessage(message);
        mDialog.setOnCancelListener(dialogInterface);
        return mDialog;
    }

    @Override
    public void dismiss() {

        // A finishing activity leaves the dialog undismissed rather than calling the base dismiss.
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        }
    }

}
