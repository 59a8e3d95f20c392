/*
 * Static helpers that read everything from the passed Context or Activity and keep no state. They
 * cover display size in pixels, soft keyboard control through InputMethodManager, a forced layout
 * pass, and launching a viewer for a content Uri.
 */
package com.baidu.common.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen size, soft keyboard and window helpers.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Raises the keyboard for the focused view, or for the window when nothing has focus.
     */
    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Without an input service there is nothing to call, so the method returns quietly.
        if (imm == null) {
            return;
        }
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // No focused view exists for showSoftInput to target, so the keyboard is toggled for
            // the window instead.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Hiding needs a window token; the decor view supplies one when no view has focus.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * Lays the window out again, e.g. after the status bar or keyboard changed while the screen
     * was away.
     */
    public static void refreshWindow(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // requestLayout re-measures and re-positions the views; invalidate redraws them even if
        // their sizes stay the same.
        decor.requestLayout();
        decor.invalidate();
    }

    /**
     * Opens a downloaded file with the app that handles its type; used for APKs, so the installer
     * comes up.
     */
    public static void openFile(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = context.getContentResolver().getType(uri);
        // An unknown type falls back to the APK type so that the package installer takes the file.
        intent.setDataAndType(uri, type != null ? type : "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity Context start the screen; the read grant lets the other app
        // open the Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.error("ScreenUtils", "no app opens " + uri, e);
        }
    }
}
