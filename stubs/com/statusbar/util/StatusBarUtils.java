// Stand-in for com.statusbar.util.StatusBarUtils (an ImmersionBar-like status-bar helper, not served; com.a.a.e in some callers was the same class): colours the Activity's status bar, picks dark or light icons and keeps content or a title bar clear of it.
package com.statusbar.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Settings are collected by the fluent calls and take effect on apply(). The window draws under
 * a see-through status bar; the bar's own colour is painted behind it.
 */
public class StatusBarUtils {
    private final Activity activity;
    private Params params = new Params();
    private final Map<String, Params> tags = new HashMap<>();
    /** Title bars already given room for the status bar, so apply() pads each once. */
    private final Map<View, Boolean> paddedTitleBars = new WeakHashMap<>();

    private static final class Params {
        int statusBarColor = Color.TRANSPARENT;
        boolean darkFont;
        /** How much black is mixed into the colour where dark icons are not supported (0..1). */
        float darkFontAlpha;
        boolean fitsSystemWindows;
        int titleBarId;

        Params copy() {
            Params copy = new Params();
            copy.statusBarColor = statusBarColor;
            copy.darkFont = darkFont;
            copy.darkFontAlpha = darkFontAlpha;
            copy.fitsSystemWindows = fitsSystemWindows;
            copy.titleBarId = titleBarId;
            return copy;
        }
    }

    private StatusBarUtils(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtils with(Activity activity) {
        return new StatusBarUtils(activity);
    }

    /** The height of the system status bar in pixels, 0 if unknown. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Back to the defaults: transparent bar, light icons, content under the bar. */
    public StatusBarUtils reset() {
        params = new Params();
        return this;
    }

    /** true: the content starts below the status bar instead of under it. */
    public StatusBarUtils setFitsSystemWindows(boolean fits) {
        params.fitsSystemWindows = fits;
        return this;
    }

    public StatusBarUtils setStatusBarColor(int colorRes) {
        params.statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** A colour such as "#ffffff" or "#b3000000". */
    public StatusBarUtils setStatusBarColor(String color) {
        params.statusBarColor = Color.parseColor(color);
        return this;
    }

    public StatusBarUtils setDarkStatusBarFont(boolean dark) {
        return setDarkStatusBarFont(dark, 0f);
    }

    /** Dark icons on the bar; where the system can't, the bar colour is darkened by alpha instead. */
    public StatusBarUtils setDarkStatusBarFont(boolean dark, float alpha) {
        params.darkFont = dark;
        params.darkFontAlpha = alpha;
        return this;
    }

    /** A view at the top of the content that the bar overlaps: it is padded down by the bar's height. */
    public StatusBarUtils setTitleBar(int viewId) {
        params.titleBarId = viewId;
        return this;
    }

    /** Remembers the current settings under tag. */
    public StatusBarUtils addTag(String tag) {
        tags.put(tag, params.copy());
        return this;
    }

    /** Takes back the settings remembered under tag, if any. */
    public StatusBarUtils getTag(String tag) {
        Params saved = tags.get(tag);
        if (saved != null) {
            params = saved.copy();
        }
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        boolean darkIcons = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (params.darkFont && darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        int keep = decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        decor.setSystemUiVisibility(keep | flags);
        int color = params.statusBarColor;
        if (params.darkFont && !darkIcons && params.darkFontAlpha > 0) {
            color = blend(color, Color.BLACK, params.darkFontAlpha);
        }
        window.setStatusBarColor(color);

        int barHeight = getStatusBarHeight(activity);
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), params.fitsSystemWindows ? barHeight : 0,
                    content.getPaddingRight(), content.getPaddingBottom());
        }
        View titleBar = params.titleBarId != 0 ? activity.findViewById(params.titleBarId) : null;
        if (titleBar != null && !paddedTitleBars.containsKey(titleBar)) {
            paddedTitleBars.put(titleBar, Boolean.TRUE);
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += barHeight;
                titleBar.setLayoutParams(lp);
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + barHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    private static int blend(int color, int with, float ratio) {
        float keep = 1 - ratio;
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * keep + Color.red(with) * ratio),
                (int) (Color.green(color) * keep + Color.green(with) * ratio),
                (int) (Color.blue(color) * keep + Color.blue(with) * ratio));
    }
}
