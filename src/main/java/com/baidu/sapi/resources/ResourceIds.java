/*
 * Supplies fixed integer IDs for Android views and layouts, grouped in two nested holder classes
 * that have no behavior. Every field is a static final int set from a literal, so the Java
 * compiler copies each value into the code that reads it, and a changed value reaches callers only
 * after they are recompiled. Each number has to equal the ID the app's resource table gives the
 * same view or layout; otherwise findViewById returns null or inflating the layout fails.
 */
package com.baidu.sapi.resources;

public final class ResourceIds {
    /**
     * View IDs looked up in inflated layouts. Every value here is distinct, so no two names
     * resolve to the same view, and a new entry must also use a value not already taken.
     */
    public static final class ViewIds {
        public static final int view_switcher = 0x7f0f025e;
        public static final int title = 0x7f0f0028;
        public static final int msg_text = 0x7f0f0259;
        public static final int domain_spinner = 0x7f0f028b;
        public static final int spinner_layout = 0x7f0f028a;
        public static final int dialog_loading_view = 0x7f0f028c;
        public static final int positive_btn = 0x7f0f0260;
        public static final int negative_btn = 0x7f0f025f;
        public static final int neutral_btn = 0x7f0f0261;
        public static final int progressBar1 = 0x7f0f028d;
        public static final int tipTextView = 0x7f0f028e;
        public static final int btn_retry = 0x7f0f028f;
        public static final int btn_network_settings = 0x7f0f0290;
        public static final int progress_bar = 0x7f0f0291;
        public static final int sapi_share_account_iv = 0x7f0f0292;
        public static final int sapi_share_accout_from_name = 0x7f0f0293;
        public static final int sapi_share_accout_from_icon = 0x7f0f0294;
        public static final int sapi_share_accout_to_icon = 0x7f0f0295;
        public static final int sapi_share_accout_to_name = 0x7f0f0296;
        public static final int sapi_share_account_prompt = 0x7f0f0297;
        public static final int sapi_share_account_portrait = 0x7f0f0298;
        public static final int sapi_share_account_displayname = 0x7f0f0299;
        public static final int sapi_share_account_ok_btn = 0x7f0f029a;
        public static final int sapi_title_bg_layout = 0x7f0f029b;
        public static final int sapi_title_layout = 0x7f0f026b;
        public static final int title_left_btn_layout = 0x7f0f029c;
        public static final int title_btn_left_iv = 0x7f0f029d;
        public static final int title_btn_left_tv = 0x7f0f029e;
        public static final int title_btn_right = 0x7f0f029f;
        public static final int sapi_webview = 0x7f0f02a0;

    }
    
    /**
     * Layout IDs used when a layout is inflated. The ten values run consecutively, so a new layout
     * ID must not reuse any of them.
     */
    public static final class LayoutIds {
        public static final int layout_sapi_sdk_dialog_alert = 0x7f0300aa;
        public static final int layout_sapi_sdk_loading_dialog = 0x7f0300ab;
        public static final int layout_sapi_sdk_loading_timeout = 0x7f0300ac;
        public static final int layout_sapi_sdk_network_unavailable = 0x7f0300ad;
        public static final int layout_sapi_sdk_night_mode_mask = 0x7f0300ae;
        public static final int layout_sapi_sdk_progress_bar = 0x7f0300af;
        public static final int layout_sapi_sdk_share_activity = 0x7f0300b0;
        public static final int layout_sapi_sdk_title_bar = 0x7f0300b1;
        public static final int layout_sapi_sdk_webview = 0x7f0300b2;
        public static final int layout_sapi_sdk_webview_with_title_bar = 0x7f0300b3;

    }
}
