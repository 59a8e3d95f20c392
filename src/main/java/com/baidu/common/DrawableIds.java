/*
 * Holds integer constants named after drawable images, grouped in the nested Drawables class so
 * callers refer to them by name. No value is computed here; each one is a fixed literal.
 */
package com.baidu.common;

public final class DrawableIds {
    /**
     * The values do not rise in step with the alphabetical names: notification_template_icon_bg
     * and notification_template_icon_low_bg sit far above their neighbours. Code must not infer
     * one constant from another by offset or order.
     */
    public static final class Drawables {
        public static final int checkbox_selected = 2130837700;
        public static final int checkbox_unselected = 2130837701;
        public static final int common_gray_button_disabled = 2130837709;
        public static final int common_gray_button_normal = 2130837710;
        public static final int common_gray_button_pressed = 2130837711;
        public static final int common_gray_button_selector = 2130837712;
        public static final int common_green_button_disable = 2130837713;
        public static final int common_green_button_normal = 2130837714;
        public static final int common_green_button_pressed = 2130837715;
        public static final int common_green_button_selector = 2130837716;
        public static final int common_green_button_unavailable_xbg = 2130837717;
        public static final int common_list_card_bg_normal = 2130837721;
        public static final int common_list_card_bg_pressed = 2130837722;
        public static final int common_list_card_selector = 2130837723;
        public static final int dialog_shadow_bg = 2130837752;
        public static final int notification_action_background = 2130837870;
        public static final int notification_bg = 2130837871;
        public static final int notification_bg_low = 2130837872;
        public static final int notification_bg_low_normal = 2130837873;
        public static final int notification_bg_low_pressed = 2130837874;
        public static final int notification_bg_normal = 2130837875;
        public static final int notification_bg_normal_pressed = 2130837876;
        public static final int notification_icon_background = 2130837877;
        public static final int notification_template_icon_bg = 2130838013;
        public static final int notification_template_icon_low_bg = 2130838014;
        public static final int notification_tile_bg = 2130837878;
        public static final int notify_panel_notification_icon_bg = 2130837879;
        public static final int photo = 2130837882;
        public static final int photo_checkbox_xbg = 2130837883;
        public static final int title_nav_back_normal = 2130838000;
        public static final int toast_bg = 2130838001;

        /**
         * Has no state. The constructor exists only because the class is declared without making
         * it private.
         */
        public Drawables() {
        }
    }

    /**
     * The outer class is only a namespace for Drawables and has no fields of its own.
     */
    public DrawableIds() {
    }
}
