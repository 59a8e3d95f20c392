/*
 * Android resource identifiers are held here as int constants, in nested holder classes that each
 * cover one kind of resource: animations, attributes, colors, dimensions, drawables, layouts,
 * strings, styles, styleable attribute sets and view ids. Within each holder every int value
 * shares its upper 16 bits, so ids of different kinds stay distinct even where names repeat across
 * holders. AttrIds values reappear as entries of the StyleableIds arrays. Each StyleableIds index
 * constant is a position in one of those arrays, so an index is meaningful only against its own
 * array.
 */
package com.baidu.common.widgets;

/**
 * The fields are static final ints or int arrays, and the int fields with literal initializers are
 * compile-time constants. A class that reads such a field gets the value copied into it when that
 * class is built, so a change here reaches it only once it is built again. Some names repeat
 * across nested classes with different values. For example, transparent is 0x7f0d0171 in ColorIds
 * and 0x7f0201ff in DrawableIds, and columnWidth is 0x7f010227 in AttrIds but 0x7f0f008e in
 * ViewIds. A reference must therefore always name the enclosing group.
 */
public final class ResourceIds {

    /**
     * Animation ids. Every value here begins with 0x7f04, and values rise with the alphabetical
     * order of the names, from cycle_interpolator at 0x7f04000a to zoom_exit at 0x7f040038. Gaps
     * in the numbering, such as 0x7f040011 to 0x7f040013 or 0x7f040013 to 0x7f040020, carry no
     * meaning that code could rely on.
     */
    public static final class AnimIds {
        public static final int cycle_interpolator = 0x7f04000a;
        public static final int fade_in = 0x7f04000f;
        public static final int fade_out = 0x7f040010;
        public static final int gift_fragment_collapse_to_top = 0x7f040011;
        public static final int iknow_dialog_cycle_interpolator = 0x7f040013;
        /**
         * rotate_down (0x7f040020) and rotate_up (0x7f040021) happen to be neighbours, as are
         * fade_in and fade_out, and window_slide_in and window_slide_out. Code that picks one of a
         * pair should name each field directly instead of deriving one value from the other by
         * adding or subtracting one.
         */
        public static final int rotate_down = 0x7f040020;
        public static final int rotate_up = 0x7f040021;
        public static final int window_slide_in = 0x7f040036;
        public static final int window_slide_out = 0x7f040037;
        public static final int zoom_exit = 0x7f040038;
    }

    /**
     * Attribute ids, all beginning with 0x7f01. Here the value order does not follow the name
     * order; it follows the StyleableIds sets. The entries of one set form a contiguous span. For
     * example, the eleven civ_ attributes run from civ_radius at 0x7f010129 to civ_maxWidth at
     * 0x7f010133, which is exactly the content of the CustomImageView array.
     */
    public static final class AttrIds {
        /**
         * SwipeBackLayoutStyle has the lowest value in this group, 0x7f010000, and it is not an
         * entry of any StyleableIds array, so no index constant points at it. It is a separate id
         * from StyleIds.SwipeBackLayout (0x7f0a0107), from the StyleableIds.SwipeBackLayout array
         * and from LayoutIds.swipeback_layout.
         */
        public static final int SwipeBackLayoutStyle = 0x7f010000;
        public static final int backgroundDisplayHeight = 0x7f01013f;
        public static final int borderBottom = 0x7f010249;
        public static final int borderColor = 0x7f01024a;
        public static final int borderLeft = 0x7f010246;
        public static final int borderRight = 0x7f010247;
        public static final int borderTop = 0x7f010248;
        public static final int cacheColorHint = 0x7f010220;
        /**
         * circleRadius, 0x7f01018d, is the third entry of StyleableIds.PageIndicator. That is why
         * StyleableIds.PageIndicator_circleRadius is 2 and not 0, even though the name sorts first
         * among the four PageIndicator attributes.
         */
        public static final int circleRadius = 0x7f01018d;
        /**
         * The civ_ attributes are listed here by name, but the CustomImageView array orders them
         * by value. civ_adjustContentBounds, first by name, has value 0x7f010131 and is the ninth
         * entry, so its index constant CustomImageView_civ_adjustContentBounds is 8.
         */
        public static final int civ_adjustContentBounds = 0x7f010131;
        public static final int civ_alpha = 0x7f01012f;
        public static final int civ_borderColor = 0x7f01012c;
        public static final int civ_borderSurroundContent = 0x7f01012d;
        public static final int civ_borderWidth = 0x7f01012b;
        public static final int civ_drawerType = 0x7f010130;
        public static final int civ_hasBorder = 0x7f01012a;
        public static final int civ_isNight = 0x7f01012e;
        public static final int civ_maxHeight = 0x7f010132;
        public static final int civ_maxWidth = 0x7f010133;
        public static final int civ_radius = 0x7f010129;
        /**
         * This is the attribute columnWidth, the fifth entry (index 4) of
         * StyleableIds.TwoWayGridView. ViewIds.columnWidth has the same name but a different
         * value, 0x7f0f008e, so the two are not interchangeable.
         */
        public static final int columnWidth = 0x7f010227;
        public static final int contentMarginBottom = 0x7f01023a;
        public static final int contentMarginLeft = 0x7f010237;
        public static final int contentMarginRight = 0x7f010238;
        public static final int contentMarginTop = 0x7f010239;
        public static final int contentText = 0x7f010234;
        public static final int contentTextColor = 0x7f010236;
        public static final int contentTextSize = 0x7f010235;
        public static final int cropImageStyle = 0x7f010002;
        public static final int digitColor = 0x7f010137;
        public static final int digitHint = 0x7f010139;
        public static final int digitHintColor = 0x7f01013a;
        public static final int digitHintSize = 0x7f01013b;
        public static final int digitSize = 0x7f010138;
        /**
         * direction, at 0x7f010230, starts the 28 consecutive values 0x7f010230 to 0x7f01024b that
         * make up StyleableIds.VoteView. It is therefore VoteView index 0. The other VoteView
         * attributes (border, content, ellipsize, max, progress and tag entries) are spread across
         * this alphabetical listing but are contiguous by value.
         */
        public static final int direction = 0x7f010230;
        public static final int dragBackground = 0x7f01013e;
        public static final int drawSelectorOnTop = 0x7f01021c;
        public static final int duration = 0x7f010233;
        public static final int edge_flag = 0x7f0101dc;
        public static final int edge_size = 0x7f0101db;
        public static final int elementSpacing = 0x7f010152;
        public static final int ellipsize = 0x7f01023b;
        public static final int ellipsizeString = 0x7f01023c;
        public static final int fastScrollEnabled = 0x7f0101a6;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f0101a9;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f0101aa;
        public static final int fastScrollVerticalThumbDrawable = 0x7f0101a7;
        public static final int fastScrollVerticalTrackDrawable = 0x7f0101a8;
        /**
         * flowDirection, 0x7f010154, is the last of the four FlowLayout entries, so
         * FlowLayout_flowDirection is 3. elementSpacing (0x7f010152) and iknow_lineSpacing
         * (0x7f010153) sit at indexes 1 and 2, behind gravity at index 0.
         */
        public static final int flowDirection = 0x7f010154;
        public static final int focusedColor = 0x7f01018b;
        public static final int focusedRadius = 0x7f01018e;
        /**
         * In StyleableIds.FontFamilyFont, fontStyle (0x7f01015c) comes before font (0x7f01015d),
         * which comes before fontWeight (0x7f01015e). The index follows the value rather than the
         * name: FontFamilyFont_font is 1 and FontFamilyFont_fontStyle is 0.
         */
        public static final int font = 0x7f01015d;
        /**
         * The six fontProvider attributes take the consecutive values 0x7f010156 to 0x7f01015b,
         * which form StyleableIds.FontFamily. Authority is index 0 and fetch timeout is index 5.
         * fontProviderCerts, at 0x7f010159, sits between query and fetch strategy and is index 3.
         */
        public static final int fontProviderAuthority = 0x7f010156;
        public static final int fontProviderCerts = 0x7f010159;
        public static final int fontProviderFetchStrategy = 0x7f01015a;
        public static final int fontProviderFetchTimeout = 0x7f01015b;
        public static final int fontProviderPackage = 0x7f010157;
        public static final int fontProviderQuery = 0x7f010158;
        public static final int fontStyle = 0x7f01015c;
        public static final int fontWeight = 0x7f01015e;
        /**
         * This gravity, 0x7f010004, is entry 0 of StyleableIds.TwoWayGridView.
         * StyleableIds.FlowLayout does not contain it: its first entry is 0x010100af, a value with
         * a different top byte that matches the android_ in FlowLayout_android_gravity. So this
         * field cannot stand in for FlowLayout's gravity.
         */
        public static final int gravity = 0x7f010004;
        public static final int gridViewStyle = 0x7f010005;
        /**
         * headerView, 0x7f01013c, opens the five consecutive DragLayout values that run up to
         * updateDragHeight at 0x7f010140. So DragLayout_headerView is 0 and
         * DragLayout_updateDragHeight is 4.
         */
        public static final int headerView = 0x7f01013c;
        /**
         * highlightColor, 0x7f010120, is CropImageView entry 0. It is followed by showThirds
         * (0x7f010121), showCircle (0x7f010122) and showHandles (0x7f010123) at indexes 1 to 3.
         * This matches the index constants in StyleableIds, even though the names here are in
         * alphabetical order.
         */
        public static final int highlightColor = 0x7f010120;
        public static final int horizontalSpacing = 0x7f010224;
        public static final int iknow_lineSpacing = 0x7f010153;
        /**
         * layoutManager, 0x7f0101a2, is RecyclerView index 2 rather than 0. The array begins with
         * two smaller values from another package byte, 0x010100c4 and 0x010100f1, which take
         * indexes 0 and 1.
         */
        public static final int layoutManager = 0x7f0101a2;
        /**
         * layout_breakLine, 0x7f010155, is the sole entry of the separate one-element array
         * StyleableIds.FlowLayout_Layout. Its index therefore restarts at 0 and is unrelated to
         * the FlowLayout array that holds the neighbouring value 0x7f010154.
         */
        public static final int layout_breakLine = 0x7f010155;
        public static final int listSelector = 0x7f01021b;
        /**
         * max (0x7f010232) and progress (0x7f010231) are VoteView indexes 2 and 1, directly after
         * direction at index 0. Their order by value, not by name, sets these positions.
         */
        public static final int max = 0x7f010232;
        public static final int normalColor = 0x7f01018c;
        public static final int numColumns = 0x7f010229;
        public static final int numRows = 0x7f01022a;
        public static final int progress = 0x7f010231;
        public static final int progressDrawable = 0x7f010241;
        public static final int progressMarginBottom = 0x7f010245;
        public static final int progressMarginLeft = 0x7f010242;
        public static final int progressMarginRight = 0x7f010243;
        public static final int progressMarginTop = 0x7f010244;
        public static final int progressPrefix = 0x7f01023f;
        public static final int progressSuffix = 0x7f010240;
        public static final int progressTextColor = 0x7f01023e;
        public static final int progressTextSize = 0x7f01023d;
        /**
         * pstsClipTab, 0x7f01019a, is index 11 of the thirteen PagerSlidingTabStrip entries. Those
         * entries run from pstsIndicatorColor at 0x7f01018f to pstsTextAllCaps at 0x7f01019b, so
         * the valid index range for that set is 0 to 12.
         */
        public static final int pstsClipTab = 0x7f01019a;
        public static final int pstsDividerColor = 0x7f010191;
        public static final int pstsDividerPadding = 0x7f010194;
        public static final int pstsDividerWidth = 0x7f010195;
        public static final int pstsIndicatorColor = 0x7f01018f;
        public static final int pstsIndicatorHeight = 0x7f010192;
        public static final int pstsScrollOffset = 0x7f010197;
        public static final int pstsShouldExpand = 0x7f010199;
        public static final int pstsTabBackground = 0x7f010198;
        public static final int pstsTabPaddingLeftRight = 0x7f010196;
        public static final int pstsTextAllCaps = 0x7f01019b;
        public static final int pstsUnderlineColor = 0x7f010190;
        public static final int pstsUnderlineHeight = 0x7f010193;
        /**
         * reverseLayout, 0x7f0101a4, is RecyclerView index 4, two places after layoutManager. The
         * two leading entries with a 0x01 top byte shift every app attribute in that array up by
         * two.
         */
        public static final int reverseLayout = 0x7f0101a4;
        public static final int rowHeight = 0x7f010228;
        public static final int scrollDirectionLandscape = 0x7f010223;
        public static final int scrollDirectionPortrait = 0x7f010222;
        public static final int scrollingCache = 0x7f01021e;
        /**
         * shadow_bottom, 0x7f0101df, is the last of the five SwipeBackLayout values that start at
         * edge_size, 0x7f0101db. SwipeBackLayout_shadow_bottom is 4, while shadow_left and
         * shadow_right are 2 and 3.
         */
        public static final int shadow_bottom = 0x7f0101df;
        public static final int shadow_left = 0x7f0101dd;
        public static final int shadow_right = 0x7f0101de;
        public static final int showCircle = 0x7f010122;
        public static final int showHandles = 0x7f010123;
        public static final int showThirds = 0x7f010121;
        public static final int slideView = 0x7f01013d;
        public static final int smoothScrollbar = 0x7f010221;
        public static final int spanCount = 0x7f0101a3;
        public static final int stackFromBottom = 0x7f01021d;
        public static final int stackFromEnd = 0x7f0101a5;
        public static final int stretchMode = 0x7f010226;
        /**
         * tagDrawable, 0x7f01024b, is the highest VoteView value. It is that array's last entry,
         * index 27 of 28, which is why VoteView_tagDrawable is 27.
         */
        public static final int tagDrawable = 0x7f01024b;
        public static final int transcriptMode = 0x7f01021f;
        public static final int updateDragHeight = 0x7f010140;
        public static final int verticalSpacing = 0x7f010225;
        /**
         * The seven wlv attributes take 0x7f01024c to 0x7f010252 and form
         * StyleableIds.WaveLineView. wlvBackgroundColor is index 0, and wlvThickLineWidth
         * (0x7f01024e) comes before wlvFineLineWidth (0x7f01024f), giving indexes 2 and 3.
         */
        public static final int wlvBackgroundColor = 0x7f01024c;
        public static final int wlvFineLineWidth = 0x7f01024f;
        public static final int wlvLineColor = 0x7f01024d;
        public static final int wlvMoveSpeed = 0x7f010250;
        public static final int wlvSamplingSize = 0x7f010251;
        public static final int wlvSensibility = 0x7f010252;
        public static final int wlvThickLineWidth = 0x7f01024e;
    }

    /**
     * Color ids, all beginning with 0x7f0d. The value order does not follow the name order. For
     * example, notification_action_color_filter is 0x7f0d0000 while its alphabetical neighbours
     * sit at 0x7f0d009d and above, and the three selector entries sit at 0x7f0d0190 to 0x7f0d0192.
     * No id here can be inferred from another.
     */
    public static final class ColorIds {
        public static final int album_text_color = 0x7f0d000d;
        public static final int all_apps_dialog_button_font = 0x7f0d0190;
        public static final int b1b_color = 0x7f0d000f;
        public static final int b2_color = 0x7f0d0011;
        public static final int background_tab_pressed = 0x7f0d0018;
        public static final int blue1a_color = 0x7f0d001b;
        public static final int blue1b_color = 0x7f0d001c;
        public static final int blue1c_color = 0x7f0d001d;
        public static final int blue1d_color = 0x7f0d001e;
        public static final int clickable_toast_bg_color = 0x7f0d002e;
        public static final int clickable_toast_font_color = 0x7f0d002f;
        public static final int common_dialog_message_text = 0x7f0d0038;
        public static final int common_gray_button_font_color_selector = 0x7f0d0191;
        public static final int common_green_button_font_color_selector = 0x7f0d0192;
        public static final int common_item_pressed_background_color = 0x7f0d0039;
        public static final int crop__button_bar = 0x7f0d004c;
        public static final int crop__button_text = 0x7f0d004d;
        public static final int crop__selector_focused = 0x7f0d004e;
        public static final int crop__selector_pressed = 0x7f0d004f;
        public static final int custom_blue_dialog_divider_line = 0x7f0d0050;
        public static final int custom_blue_dialog_message_color = 0x7f0d0051;
        public static final int custom_blue_dialog_negative_button_color = 0x7f0d0052;
        public static final int custom_blue_dialog_positive_button_color = 0x7f0d0053;
        public static final int dialog_list_divider_line_color = 0x7f0d005d;
        public static final int global_green = 0x7f0d0068;
        public static final int grey1_color = 0x7f0d0069;
        public static final int half_transparent = 0x7f0d006a;
        public static final int main_content_subtitle_text_color = 0x7f0d008e;
        public static final int main_content_text_color = 0x7f0d008f;
        public static final int mall_radio_btn_press = 0x7f0d0090;
        public static final int mms_voice_fill_bottom = 0x7f0d009d;
        public static final int mms_voice_fill_top = 0x7f0d009e;
        public static final int mms_voice_primary_end = 0x7f0d009f;
        public static final int mms_voice_primary_start = 0x7f0d00a0;
        public static final int mms_voice_secondary_end = 0x7f0d00a1;
        public static final int mms_voice_secondary_start = 0x7f0d00a2;
        public static final int notification_action_color_filter = 0x7f0d0000;
        public static final int notification_icon_bg_color = 0x7f0d00a3;
        public static final int notification_material_background_media_default_color = 0x7f0d00a4;
        public static final int photo_right_button_unavailable_color = 0x7f0d00a5;
        public static final int photo_select_bg = 0x7f0d00a6;
        public static final int primary_text_default_material_dark = 0x7f0d00ab;
        public static final int pull_down_text_color = 0x7f0d00af;
        public static final int rating_dialog_title_color = 0x7f0d00b3;
        public static final int ripple_material_light = 0x7f0d0143;
        public static final int secondary_text_default_material_dark = 0x7f0d0161;
        public static final int secondary_text_default_material_light = 0x7f0d0162;
        public static final int secret_bg = 0x7f0d0165;
        public static final int sys_msg_time = 0x7f0d016d;
        public static final int toast_color = 0x7f0d016e;
        /**
         * transparent (0x7f0d0171) and transparent_color (0x7f0d0172) are two distinct color
         * entries. DrawableIds.transparent, 0x7f0201ff, is a third id in another group. The three
         * are separate values, and one cannot replace another.
         */
        public static final int transparent = 0x7f0d0171;
        public static final int transparent_color = 0x7f0d0172;
        public static final int white = 0x7f0d0176;
    }

    /**
     * Dimension ids, all beginning with 0x7f09. The notification_ entries are split across the
     * range: four sit at 0x7f09002c to 0x7f090030, just below the ds run, and the rest at
     * 0x7f09015a to 0x7f090164. Being near each other by value says nothing about which names
     * belong together.
     */
    public static final class DimenIds {
        public static final int apps_customize_list_dialog_btn_height = 0x7f090105;
        public static final int apps_customize_list_dialog_title_height = 0x7f090106;
        public static final int b1b_dimen = 0x7f090107;
        public static final int b2_dimen = 0x7f090108;
        public static final int blue4a_dimen = 0x7f090109;
        public static final int bottom_tab_newtip_padding_right = 0x7f09010a;
        public static final int bottom_tab_padding_drawable = 0x7f09010b;
        public static final int bottom_tab_padding_up = 0x7f09010c;
        public static final int card_round_corner_radius = 0x7f09010d;
        public static final int compat_button_inset_horizontal_material = 0x7f090111;
        public static final int compat_button_inset_vertical_material = 0x7f090112;
        public static final int compat_button_padding_horizontal_material = 0x7f090113;
        public static final int compat_button_padding_vertical_material = 0x7f090114;
        public static final int compat_control_corner_material = 0x7f090115;
        public static final int crop__bar_height = 0x7f090116;
        public static final int default_indicator_radius = 0x7f090118;
        public static final int dialog_applist_screennum_margin_bottom = 0x7f090137;
        public static final int dialog_applist_screennum_margin_top = 0x7f090138;
        public static final int dialog_common_margin = 0x7f090139;
        public static final int dialog_divider_height_common = 0x7f09013a;
        public static final int dialog_divider_height_title = 0x7f09013b;
        public static final int dialog_list_item_height_common = 0x7f09013c;
        public static final int dialog_list_item_height_spcial = 0x7f09013d;
        public static final int draw_toast_circle_radius_val = 0x7f090141;
        /**
         * From ds05 (0x7f090031) through fontsize68 (0x7f0900c9), values rise by exactly one per
         * entry in the character order of the names, not in numeric order. For example, ds1 is
         * 0x7f090032, ds10 is 0x7f090033 and ds100 is 0x7f090034, and ds12 only arrives at
         * 0x7f09003d, after ds102 to ds116. Finding a size by its numeric suffix means searching
         * the run rather than counting.
         */
        public static final int ds05 = 0x7f090031;
        public static final int ds1 = 0x7f090032;
        public static final int ds10 = 0x7f090033;
        public static final int ds100 = 0x7f090034;
        public static final int ds102 = 0x7f090035;
        public static final int ds104 = 0x7f090036;
        public static final int ds106 = 0x7f090037;
        public static final int ds108 = 0x7f090038;
        public static final int ds110 = 0x7f090039;
        public static final int ds112 = 0x7f09003a;
        public static final int ds114 = 0x7f09003b;
        public static final int ds116 = 0x7f09003c;
        public static final int ds12 = 0x7f09003d;
        public static final int ds120 = 0x7f09003e;
        public static final int ds124 = 0x7f09003f;
        public static final int ds126 = 0x7f090040;
        public static final int ds13 = 0x7f090041;
        public static final int ds132 = 0x7f090042;
        public static final int ds136 = 0x7f090043;
        public static final int ds14 = 0x7f090044;
        public static final int ds140 = 0x7f090045;
        public static final int ds146 = 0x7f090046;
        public static final int ds150 = 0x7f090047;
        public static final int ds152 = 0x7f090048;
        public static final int ds156 = 0x7f090049;
        public static final int ds16 = 0x7f09004a;
        public static final int ds162 = 0x7f09004b;
        public static final int ds168 = 0x7f09004c;
        public static final int ds170 = 0x7f09004d;
        public static final int ds18 = 0x7f09004e;
        public static final int ds180 = 0x7f09004f;
        public static final int ds190 = 0x7f090050;
        public static final int ds192 = 0x7f090051;
        public static final int ds194 = 0x7f090052;
        public static final int ds2 = 0x7f090053;
        public static final int ds20 = 0x7f090054;
        public static final int ds200 = 0x7f090055;
        public static final int ds21 = 0x7f090056;
        public static final int ds210 = 0x7f090057;
        public static final int ds22 = 0x7f090058;
        public static final int ds220 = 0x7f090059;
        public static final int ds226 = 0x7f09005a;
        public static final int ds230 = 0x7f09005b;
        public static final int ds24 = 0x7f09005c;
        public static final int ds240 = 0x7f09005d;
        public static final int ds247 = 0x7f09005e;
        public static final int ds26 = 0x7f09005f;
        public static final int ds260 = 0x7f090060;
        public static final int ds266 = 0x7f090061;
        public static final int ds27 = 0x7f090062;
        public static final int ds276 = 0x7f090063;
        public static final int ds28 = 0x7f090064;
        public static final int ds286 = 0x7f090065;
        public static final int ds290 = 0x7f090066;
        public static final int ds295 = 0x7f090067;
        public static final int ds30 = 0x7f090068;
        public static final int ds300 = 0x7f090069;
        public static final int ds310 = 0x7f09006a;
        public static final int ds32 = 0x7f09006b;
        public static final int ds320 = 0x7f09006c;
        public static final int ds325 = 0x7f09006d;
        public static final int ds330 = 0x7f09006e;
        public static final int ds34 = 0x7f09006f;
        public static final int ds340 = 0x7f090070;
        public static final int ds356 = 0x7f090071;
        public static final int ds36 = 0x7f090072;
        public static final int ds360 = 0x7f090073;
        public static final int ds370 = 0x7f090074;
        public static final int ds38 = 0x7f090075;
        public static final int ds39 = 0x7f090076;
        public static final int ds4 = 0x7f090077;
        public static final int ds40 = 0x7f090078;
        public static final int ds400 = 0x7f090079;
        public static final int ds42 = 0x7f09007a;
        public static final int ds434 = 0x7f09007b;
        public static final int ds438 = 0x7f09007c;
        public static final int ds44 = 0x7f09007d;
        public static final int ds450 = 0x7f09007e;
        public static final int ds46 = 0x7f09007f;
        public static final int ds470 = 0x7f090080;
        public static final int ds478 = 0x7f090081;
        public static final int ds48 = 0x7f090082;
        public static final int ds5 = 0x7f090083;
        public static final int ds50 = 0x7f090084;
        public static final int ds508 = 0x7f090085;
        public static final int ds516 = 0x7f090086;
        public static final int ds52 = 0x7f090087;
        public static final int ds530 = 0x7f090088;
        public static final int ds54 = 0x7f090089;
        public static final int ds540 = 0x7f09008a;
        public static final int ds545 = 0x7f09008b;
        public static final int ds546 = 0x7f09008c;
        public static final int ds56 = 0x7f09008d;
        public static final int ds58 = 0x7f09008e;
        public static final int ds6 = 0x7f09008f;
        public static final int ds60 = 0x7f090090;
        public static final int ds62 = 0x7f090091;
        public static final int ds64 = 0x7f090092;
        public static final int ds66 = 0x7f090093;
        public static final int ds660 = 0x7f090094;
        public static final int ds68 = 0x7f090095;
        public static final int ds70 = 0x7f090096;
        public static final int ds72 = 0x7f090097;
        public static final int ds74 = 0x7f090098;
        public static final int ds76 = 0x7f090099;
        public static final int ds760 = 0x7f09009a;
        public static final int ds78 = 0x7f09009b;
        public static final int ds8 = 0x7f09009c;
        public static final int ds80 = 0x7f09009d;
        public static final int ds82 = 0x7f09009e;
        public static final int ds84 = 0x7f09009f;
        public static final int ds86 = 0x7f0900a0;
        public static final int ds88 = 0x7f0900a1;
        public static final int ds9 = 0x7f0900a2;
        public static final int ds90 = 0x7f0900a3;
        public static final int ds92 = 0x7f0900a4;
        public static final int ds94 = 0x7f0900a5;
        public static final int ds96 = 0x7f0900a6;
        public static final int ds98 = 0x7f0900a7;
        /**
         * The ds_ names follow every ds-digit name because the underscore sorts after the digits.
         * ds_10, at 0x7f0900a8, comes directly after ds98 at 0x7f0900a7. ds_10 and ds10
         * (0x7f090033) are distinct entries with distinct values.
         */
        public static final int ds_10 = 0x7f0900a8;
        public static final int ds_100 = 0x7f0900a9;
        public static final int ds_150 = 0x7f0900aa;
        public static final int ds_20 = 0x7f0900ab;
        public static final int ds_200 = 0x7f0900ac;
        public static final int ds_250 = 0x7f0900ad;
        public static final int ds_30 = 0x7f0900ae;
        public static final int ds_300 = 0x7f0900af;
        public static final int ds_350 = 0x7f0900b0;
        public static final int ds_40 = 0x7f0900b1;
        public static final int ds_50 = 0x7f0900b2;
        public static final int ds_60 = 0x7f0900b3;
        public static final int ds_70 = 0x7f0900b4;
        public static final int ds_80 = 0x7f0900b5;
        public static final int ds_90 = 0x7f0900b6;
        public static final int fastscroll_default_thickness = 0x7f090142;
        public static final int fastscroll_margin = 0x7f090143;
        public static final int fastscroll_minimum_range = 0x7f090144;
        /**
         * The fontsize entries continue the same run. fontsize10 is 0x7f0900b7, one above ds_90 at
         * 0x7f0900b6, and the nineteen names up to fontsize68 fill 0x7f0900b7 to 0x7f0900c9
         * without a gap, in character order of the suffix.
         */
        public static final int fontsize10 = 0x7f0900b7;
        public static final int fontsize15 = 0x7f0900b8;
        public static final int fontsize16 = 0x7f0900b9;
        public static final int fontsize20 = 0x7f0900ba;
        public static final int fontsize22 = 0x7f0900bb;
        public static final int fontsize23 = 0x7f0900bc;
        public static final int fontsize24 = 0x7f0900bd;
        public static final int fontsize26 = 0x7f0900be;
        public static final int fontsize27 = 0x7f0900bf;
        public static final int fontsize28 = 0x7f0900c0;
        public static final int fontsize30 = 0x7f0900c1;
        public static final int fontsize32 = 0x7f0900c2;
        public static final int fontsize34 = 0x7f0900c3;
        public static final int fontsize36 = 0x7f0900c4;
        public static final int fontsize40 = 0x7f0900c5;
        public static final int fontsize42 = 0x7f0900c6;
        public static final int fontsize44 = 0x7f0900c7;
        public static final int fontsize50 = 0x7f0900c8;
        public static final int fontsize68 = 0x7f0900c9;
        public static final int home_list_divider = 0x7f09014d;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f09014e;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f09014f;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f090150;
        public static final int list_padding_left = 0x7f090151;
        public static final int list_padding_right = 0x7f090152;
        public static final int loadmore_item_height = 0x7f090153;
        public static final int mst_toast_padding_icon_left = 0x7f090154;
        public static final int mst_toast_radius_offset = 0x7f090155;
        public static final int multiplex_title_bar_button_height = 0x7f090156;
        public static final int multiplex_title_bar_button_size = 0x7f090157;
        public static final int multiplex_title_bar_height = 0x7f090158;
        public static final int multiplex_title_bar_title_size = 0x7f090159;
        public static final int notification_action_icon_size = 0x7f09015a;
        public static final int notification_action_text_size = 0x7f09015b;
        public static final int notification_big_circle_margin = 0x7f09015c;
        /**
         * notification_content_margin_start (0x7f09002e), notification_main_column_padding_top
         * (0x7f09002f), notification_media_narrow_margin (0x7f090030) and
         * notification_right_side_padding_top (0x7f09002c) all lie below ds05. The other
         * notification_ dimensions start at 0x7f09015a.
         */
        public static final int notification_content_margin_start = 0x7f09002e;
        public static final int notification_large_icon_height = 0x7f09015d;
        public static final int notification_large_icon_width = 0x7f09015e;
        public static final int notification_main_column_padding_top = 0x7f09002f;
        public static final int notification_media_narrow_margin = 0x7f090030;
        public static final int notification_right_icon_size = 0x7f09015f;
        public static final int notification_right_side_padding_top = 0x7f09002c;
        public static final int notification_small_icon_background_padding = 0x7f090160;
        public static final int notification_small_icon_size_as_large = 0x7f090161;
        public static final int notification_subtext_size = 0x7f090162;
        public static final int notification_top_pad = 0x7f090163;
        public static final int notification_top_pad_large_text = 0x7f090164;
        public static final int progressbar_height = 0x7f090169;
        public static final int progressbar_width = 0x7f09016a;
        public static final int sta_height = 0x7f09020e;
        public static final int toast_layout_paddingBottom = 0x7f090218;
        public static final int toast_paddingBottom = 0x7f090219;
        public static final int toast_paddingLeft = 0x7f09021a;
        public static final int toast_paddingRight = 0x7f09021b;
        public static final int toast_paddingTop = 0x7f09021c;
        public static final int toast_textSize = 0x7f09021d;
        public static final int updatebar_height = 0x7f090226;
    }

    /**
     * Drawable ids, all beginning with 0x7f02. Values often rise with the name order, for instance
     * aib_back_btn_bkg at 0x7f020053 followed by its _normal and _pressed forms at 0x7f020054 and
     * 0x7f020055. This does not hold throughout: notification_template_icon_bg is 0x7f0201fd,
     * above later names such as toast_frame at 0x7f0201f2.
     */
    public static final class DrawableIds {
        public static final int aib_back_btn_bkg = 0x7f020053;
        public static final int aib_back_btn_bkg_normal = 0x7f020054;
        public static final int aib_back_btn_bkg_pressed = 0x7f020055;
        public static final int aib_save_btn_bkg = 0x7f020056;
        public static final int aib_save_btn_bkg_normal = 0x7f020057;
        public static final int aib_save_btn_bkg_pressed = 0x7f020058;
        public static final int aib_tool_bar_bkg = 0x7f020059;
        public static final int aibpi_default_pic = 0x7f02005a;
        public static final int alert_dialog_line = 0x7f02005b;
        public static final int alert_dialog_list_selector = 0x7f02005c;
        public static final int alert_dialog_list_selector_bottom = 0x7f02005d;
        public static final int alert_dialog_list_selector_round = 0x7f02005e;
        public static final int alert_dialog_list_selector_top = 0x7f02005f;
        public static final int alert_waiting_animation_black = 0x7f020060;
        public static final int all_apps_dialog_cancel_button_selector = 0x7f020061;
        public static final int background_tab = 0x7f020064;
        public static final int bg_checknum_selector = 0x7f020077;
        public static final int bg_new_msg = 0x7f020095;
        public static final int bg_new_msg_long = 0x7f020096;
        /**
         * The unread-count backgrounds are ordered by name, so the values go one, then three, then
         * two: 0x7f020097, 0x7f0200aa and 0x7f0200b1. Code that picks a background from a digit
         * count has to map each count to its field explicitly, since neither the values nor the
         * field order follow the count.
         */
        public static final int bg_one_number_notice_unread_count = 0x7f020097;
        public static final int bg_three_number_notice_unread_count = 0x7f0200aa;
        public static final int bg_two_number_notice_unread_count = 0x7f0200b1;
        public static final int btn_camera_item = 0x7f0200bf;
        public static final int btn_picture_index_selected = 0x7f0200c1;
        public static final int btn_picture_index_unselected = 0x7f0200c2;
        public static final int checkbox_checker = 0x7f0200c3;
        public static final int checkbox_selected = 0x7f0200c4;
        public static final int checkbox_unselected = 0x7f0200c5;
        public static final int common_alert_dialog_shape_fill_box = 0x7f0200c7;
        public static final int common_custom_blue_dialog_center_button_selector = 0x7f0200c8;
        public static final int common_custom_blue_dialog_left_button_selector = 0x7f0200c9;
        public static final int common_custom_blue_dialog_right_button_selector = 0x7f0200ca;
        public static final int common_custom_green_dialog_button_selector = 0x7f0200cb;
        public static final int common_empty_icon = 0x7f0200cc;
        public static final int common_gray_button_disabled = 0x7f0200cd;
        public static final int common_gray_button_normal = 0x7f0200ce;
        public static final int common_gray_button_pressed = 0x7f0200cf;
        public static final int common_gray_button_selector = 0x7f0200d0;
        public static final int common_green_button_disable = 0x7f0200d1;
        public static final int common_green_button_normal = 0x7f0200d2;
        public static final int common_green_button_pressed = 0x7f0200d3;
        public static final int common_green_button_selector = 0x7f0200d4;
        public static final int common_green_button_unavailable_xbg = 0x7f0200d5;
        public static final int common_ic_multi_select_selector = 0x7f0200d6;
        public static final int common_ic_single_select_selector = 0x7f0200d7;
        public static final int common_item_selector = 0x7f0200d8;
        public static final int common_list_card_bg_normal = 0x7f0200d9;
        public static final int common_list_card_bg_pressed = 0x7f0200da;
        public static final int common_list_card_selector = 0x7f0200db;
        public static final int crop__divider = 0x7f0200dc;
        public static final int crop__ic_cancel = 0x7f0200dd;
        public static final int crop__ic_done = 0x7f0200de;
        public static final int crop__selectable_background = 0x7f0200df;
        public static final int crop__texture = 0x7f0200e0;
        public static final int crop__tile = 0x7f0200e1;
        public static final int daily_date_bg = 0x7f0200e2;
        public static final int dialog_blue_common_xml = 0x7f0200e9;
        public static final int dialog_green_common_xml = 0x7f0200ea;
        public static final int dialog_item_text_color = 0x7f0200eb;
        public static final int dialog_list_bg_xml = 0x7f0200ec;
        public static final int dialog_list_bottom_bg_xml = 0x7f0200ed;
        public static final int dialog_list_normal_background = 0x7f0200ee;
        public static final int dialog_list_normal_background_bottom = 0x7f0200ef;
        public static final int dialog_list_normal_background_round = 0x7f0200f0;
        public static final int dialog_list_normal_background_top = 0x7f0200f1;
        public static final int dialog_list_press_background = 0x7f0200f2;
        public static final int dialog_list_press_background_bottom = 0x7f0200f3;
        public static final int dialog_list_press_background_round = 0x7f0200f4;
        public static final int dialog_list_press_background_top = 0x7f0200f5;
        public static final int dialog_list_selector = 0x7f0200f6;
        public static final int dialog_list_title_bg_xml = 0x7f0200f7;
        public static final int dialog_shadow_bg = 0x7f0200f8;
        public static final int dialog_white_common_xml = 0x7f0200f9;
        public static final int divider_horizontal_timeline = 0x7f0200fa;
        public static final int gift_exchanged_confirm_bkg = 0x7f0200fe;
        public static final int green_dialog_linearlayout_divider = 0x7f0200ff;
        public static final int ic_back_white = 0x7f02010b;
        public static final int ic_camera_center = 0x7f02010d;
        public static final int ic_cancel_voice_search = 0x7f02010e;
        public static final int ic_copy_link = 0x7f020111;
        public static final int ic_default_picture = 0x7f020113;
        public static final int ic_gallery_arrow_down = 0x7f02011a;
        public static final int ic_moments = 0x7f020125;
        public static final int ic_multi_select_selected = 0x7f020126;
        public static final int ic_multi_select_unselected = 0x7f020127;
        public static final int ic_preview_checkbox_selected = 0x7f02012d;
        public static final int ic_preview_checkbox_unselected = 0x7f02012e;
        public static final int ic_qq = 0x7f020130;
        public static final int ic_qzone = 0x7f020132;
        public static final int ic_share_fcircle_selector = 0x7f020137;
        public static final int ic_single_select_selected = 0x7f020139;
        public static final int ic_single_select_unselected = 0x7f02013a;
        public static final int ic_wechat = 0x7f020163;
        public static final int ic_weibo = 0x7f020164;
        public static final int image_browser_loading = 0x7f020167;
        public static final int loading_icon = 0x7f020168;
        public static final int mall_exchange_btn_bg = 0x7f020169;
        public static final int mall_exchange_empty_btn_bg = 0x7f02016a;
        public static final int mall_gift_detail_exchange_btn_xtxtcolor = 0x7f02016b;
        public static final int myask_answer_press_background = 0x7f02016c;
        public static final int notification_action_background = 0x7f02016e;
        public static final int notification_bg = 0x7f02016f;
        public static final int notification_bg_low = 0x7f020170;
        public static final int notification_bg_low_normal = 0x7f020171;
        public static final int notification_bg_low_pressed = 0x7f020172;
        public static final int notification_bg_normal = 0x7f020173;
        public static final int notification_bg_normal_pressed = 0x7f020174;
        public static final int notification_icon_background = 0x7f020175;
        public static final int notification_template_icon_bg = 0x7f0201fd;
        public static final int notification_template_icon_low_bg = 0x7f0201fe;
        public static final int notification_tile_bg = 0x7f020176;
        public static final int notify_panel_notification_icon_bg = 0x7f020177;
        public static final int pengyouquan_normal = 0x7f020178;
        public static final int pengyouquan_press = 0x7f020179;
        public static final int photo = 0x7f02017a;
        public static final int photo_checkbox_xbg = 0x7f02017b;
        public static final int progressbar = 0x7f02017c;
        public static final int pulldown_arrow_down = 0x7f02017e;
        public static final int pulldown_arrow_up = 0x7f02017f;
        public static final int qqkongjian_normal = 0x7f020180;
        public static final int qqkongjian_press = 0x7f020181;
        public static final int scrollbar_handle_holo_dark = 0x7f0201dd;
        public static final int secrect_no_data = 0x7f0201de;
        public static final int secrect_no_net = 0x7f0201df;
        public static final int swipe_back_shadow_bottom = 0x7f0201e2;
        public static final int swipe_back_shadow_left = 0x7f0201e3;
        public static final int swipe_back_shadow_right = 0x7f0201e4;
        public static final int switch_button_bg_off = 0x7f0201e5;
        public static final int switch_button_bg_open = 0x7f0201e6;
        public static final int switch_button_bg_selector = 0x7f0201e7;
        public static final int switch_cursor = 0x7f0201e8;
        public static final int tab_home = 0x7f0201e9;
        public static final int tab_home_focus = 0x7f0201ea;
        public static final int tabbar_badge = 0x7f0201eb;
        public static final int tabbar_dot = 0x7f0201ec;
        public static final int title_nav_back_normal = 0x7f0201f0;
        public static final int toast_bg = 0x7f0201f1;
        public static final int toast_frame = 0x7f0201f2;
        public static final int transparent = 0x7f0201ff;
    }

    /**
     * Layout ids, all beginning with 0x7f03. Here the values do rise with the alphabetical order
     * of the names, from activity_image_browser at 0x7f030022 to window_folder at 0x7f0300eb.
     * Gaps, such as 0x7f030024 to 0x7f030039, carry no meaning that code could use.
     */
    public static final class LayoutIds {
        public static final int activity_image_browser = 0x7f030022;
        public static final int activity_image_preview = 0x7f030023;
        public static final int activity_imageselector = 0x7f030024;
        public static final int common_toast = 0x7f030039;
        public static final int crop__activity_crop = 0x7f03003b;
        public static final int custom_blue_alert_dialog = 0x7f03003d;
        public static final int custom_blue_list_alert_dialog = 0x7f03003e;
        public static final int custom_green_alert_dialog = 0x7f03003f;
        public static final int custom_white_alert_dialog = 0x7f030040;
        public static final int fragment_image_preview = 0x7f030055;
        public static final int gift_dialog_exchange_confirm = 0x7f030057;
        public static final int iknow_alert_dialog_custom = 0x7f030059;
        public static final int iknow_alert_dialog_progress = 0x7f03005a;
        public static final int iknow_alert_dialog_select_item = 0x7f03005b;
        public static final int iknow_progress_dialog = 0x7f03005c;
        public static final int item_camera = 0x7f030068;
        public static final int item_folder = 0x7f030073;
        public static final int item_picture = 0x7f030084;
        public static final int notification_action = 0x7f0300bd;
        public static final int notification_action_tombstone = 0x7f0300be;
        public static final int notification_media_action = 0x7f0300bf;
        public static final int notification_media_cancel_action = 0x7f0300c0;
        public static final int notification_template_big_media = 0x7f0300c1;
        public static final int notification_template_big_media_custom = 0x7f0300c2;
        public static final int notification_template_big_media_narrow = 0x7f0300c3;
        public static final int notification_template_big_media_narrow_custom = 0x7f0300c4;
        public static final int notification_template_custom_big = 0x7f0300c5;
        public static final int notification_template_icon_group = 0x7f0300c6;
        public static final int notification_template_lines_media = 0x7f0300c7;
        public static final int notification_template_media = 0x7f0300c8;
        public static final int notification_template_media_custom = 0x7f0300c9;
        public static final int notification_template_part_chronometer = 0x7f0300ca;
        public static final int notification_template_part_time = 0x7f0300cb;
        public static final int select_dialog = 0x7f0300d1;
        public static final int select_dialog_img_item = 0x7f0300d2;
        public static final int select_dialog_item = 0x7f0300d3;
        public static final int select_dialog_multichoice = 0x7f0300d5;
        public static final int select_dialog_singlechoice = 0x7f0300d7;
        /**
         * swipeback_layout, 0x7f0300da, is a layout id. It is separate from
         * StyleIds.SwipeBackLayout (0x7f0a0107), from AttrIds.SwipeBackLayoutStyle (0x7f010000)
         * and from the StyleableIds.SwipeBackLayout array. The similar names stand for four
         * different values of four different kinds.
         */
        public static final int swipeback_layout = 0x7f0300da;
        public static final int view_bottom_share = 0x7f0300df;
        public static final int voice_search_dialog = 0x7f0300e0;
        public static final int vw_image_browser_pager_item = 0x7f0300e1;
        public static final int vw_loading = 0x7f0300e3;
        public static final int vw_nodata = 0x7f0300e4;
        public static final int vw_update_bar = 0x7f0300e8;
        public static final int vw_waiting = 0x7f0300ea;
        public static final int window_folder = 0x7f0300eb;
    }

    /**
     * String ids, all beginning with 0x7f08. Values mostly follow the names, with exceptions.
     * status_bar_notification_info_overflow is 0x7f080014, below all_images at 0x7f080025. After
     * release_update at 0x7f0800d0, the values jump to 0x7f0802a7 for sd_card_unvailable, so
     * neighbouring names can be far apart by value.
     */
    public static final class StringIds {
        public static final int all_images = 0x7f080025;
        public static final int all_videos = 0x7f080027;
        public static final int app_name = 0x7f08002b;
        public static final int app_settings = 0x7f08002c;
        public static final int camera_permissions_tip = 0x7f080040;
        public static final int cancel = 0x7f080041;
        public static final int common_empty_label = 0x7f080045;
        public static final int copy_link = 0x7f08004a;
        public static final int crop__cancel = 0x7f08004d;
        public static final int crop__done = 0x7f08004e;
        public static final int crop__pick_error = 0x7f08004f;
        public static final int crop__saving = 0x7f080050;
        public static final int crop__wait = 0x7f080051;
        public static final int define_EncryptedPreferences = 0x7f080054;
        public static final int doing_update = 0x7f080056;
        public static final int done_num = 0x7f080057;
        public static final int drop_dowm = 0x7f080058;
        public static final int error_start_album = 0x7f080059;
        public static final int error_start_camera = 0x7f08005a;
        public static final int gift_detail_exchange_dialog_cost_suffix = 0x7f08006a;
        public static final int gift_detail_exchange_dialog_gift_name_prefix = 0x7f08006b;
        public static final int gift_detail_exchange_dialog_title_prefix = 0x7f08006c;
        public static final int gift_share_friend = 0x7f08006d;
        public static final int gift_share_mm = 0x7f08006e;
        public static final int gift_share_qq = 0x7f08006f;
        public static final int gift_share_qzone = 0x7f080070;
        public static final int gift_share_weibo = 0x7f080071;
        public static final int go_system_camera_permissions_setting_tip = 0x7f080072;
        public static final int image_pieces = 0x7f08007c;
        public static final int images_max = 0x7f08007d;
        public static final int library_EncryptedPreferences_author = 0x7f08007e;
        public static final int library_EncryptedPreferences_authorWebsite = 0x7f08007f;
        public static final int library_EncryptedPreferences_isOpenSource = 0x7f080080;
        public static final int library_EncryptedPreferences_libraryDescription = 0x7f080081;
        public static final int library_EncryptedPreferences_libraryName = 0x7f080082;
        public static final int library_EncryptedPreferences_libraryVersion = 0x7f080083;
        public static final int library_EncryptedPreferences_libraryWebsite = 0x7f080084;
        public static final int library_EncryptedPreferences_licenseId = 0x7f080085;
        public static final int library_EncryptedPreferences_repositoryLink = 0x7f080086;
        public static final int load_info = 0x7f080088;
        public static final int load_more = 0x7f080089;
        public static final int loading = 0x7f08008a;
        public static final int more = 0x7f080091;
        public static final int more_data = 0x7f080092;
        public static final int multiplex_empty_string = 0x7f080095;
        public static final int no_camera = 0x7f0800a4;
        public static final int no_photo = 0x7f0800a8;
        public static final int no_video = 0x7f0800ab;
        public static final int ok = 0x7f0800ad;
        public static final int photo_title = 0x7f0800b6;
        public static final int picture_save_failed = 0x7f0800b7;
        public static final int picture_saved_in = 0x7f0800b8;
        public static final int picture_saved_ing = 0x7f0800b9;
        public static final int please_wait = 0x7f0800bf;
        public static final int press_speak = 0x7f0800c0;
        public static final int recognizing = 0x7f0800c6;
        public static final int recognizing_click_cancel = 0x7f0800c7;
        public static final int record_audio_permissions_tip = 0x7f0800c8;
        public static final int release_finger_cancel_search = 0x7f0800cd;
        public static final int release_search = 0x7f0800cf;
        public static final int release_update = 0x7f0800d0;
        /**
         * sd_card_unvailable (0x7f0802a7) and sdcard_disable (0x7f0802a8) are two separate string
         * entries. Choosing between them is a matter of naming the intended field; nothing here
         * links one to the other.
         */
        public static final int sd_card_unvailable = 0x7f0802a7;
        public static final int sdcard_disable = 0x7f0802a8;
        public static final int select_images = 0x7f0802a9;
        public static final int select_images_max_tip = 0x7f0802aa;
        public static final int share = 0x7f0802b3;
        public static final int status_bar_notification_info_overflow = 0x7f080014;
        public static final int up_slide_cancel = 0x7f0802c8;
        public static final int update_time = 0x7f0802ca;
        public static final int user_watched = 0x7f0802ce;
    }

    /**
     * Style ids, all beginning with 0x7f0a. Values cluster by name prefix. The six Crop entries
     * occupy 0x7f0a00f1 to 0x7f0a00f6. The TextAppearance_Compat_Notification entries occupy
     * 0x7f0a008f to 0x7f0a0096, except the two Line2 entries at 0x7f0a0139 and 0x7f0a013a. The
     * lower-case names sit from 0x7f0a01b4 upward.
     */
    public static final class StyleIds {
        public static final int BottomDialog = 0x7f0a00ee;
        public static final int Crop = 0x7f0a00f1;
        public static final int Crop_ActionButton = 0x7f0a00f2;
        public static final int Crop_ActionButtonText = 0x7f0a00f3;
        public static final int Crop_ActionButtonText_Cancel = 0x7f0a00f4;
        public static final int Crop_ActionButtonText_Done = 0x7f0a00f5;
        public static final int Crop_DoneCancelBar = 0x7f0a00f6;
        public static final int ShareButton = 0x7f0a0105;
        /**
         * SwipeBackLayout here is a style id, 0x7f0a0107. The StyleableIds.SwipeBackLayout array
         * has the same name but is an attribute set. Only the array, together with the
         * SwipeBackLayout_ index constants, describes the attributes that set reads.
         */
        public static final int SwipeBackLayout = 0x7f0a0107;
        public static final int TextAppearance_Compat_Notification = 0x7f0a008f;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0a0090;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0a0091;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0a0139;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0a013a;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0a0092;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0a0093;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0a0094;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0a0095;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0a0096;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0a0097;
        public static final int Widget_Compat_NotificationActionText = 0x7f0a0098;
        public static final int b2_text_style = 0x7f0a01b4;
        public static final int common_alert_dialog_theme = 0x7f0a01b6;
        public static final int common_gray_button = 0x7f0a01b7;
        public static final int common_green_button = 0x7f0a01b8;
        public static final int dialog_text_style = 0x7f0a01b9;
        public static final int popup_window_style = 0x7f0a01bb;
    }

    /** Attribute arrays for obtainStyledAttributes and the index of each attribute within them. */
    public static final class StyleableIds {
        /**
         * CropImageView positions are counted from 0 in the array's value order. highlightColor 0
         * is 0x7f010120, showThirds 1 is 0x7f010121, and aspectRatioX 6 is the seventh entry,
         * 0x7f010126. Valid indexes run from 0 to 8 for the nine entries. They mean something only
         * for values obtained with the CropImageView array itself.
         */
        public static final int CropImageView_aspectRatioX = 6;
        public static final int CropImageView_aspectRatioY = 7;
        public static final int CropImageView_fixAspectRatio = 5;
        public static final int CropImageView_guidelines = 4;
        public static final int CropImageView_highlightColor = 0;
        public static final int CropImageView_imageResource = 8;
        public static final int CropImageView_showCircle = 2;
        public static final int CropImageView_showHandles = 3;
        public static final int CropImageView_showThirds = 1;
        /**
         * CustomImageView indexes run from 0 to 10. civ_radius 0 is 0x7f010129, civ_hasBorder 1 is
         * 0x7f01012a, and civ_maxWidth 10 is 0x7f010133. civ_maxHeight (0x7f010132) is 9 because
         * its value is one lower than civ_maxWidth's.
         */
        public static final int CustomImageView_civ_adjustContentBounds = 8;
        public static final int CustomImageView_civ_alpha = 6;
        public static final int CustomImageView_civ_borderColor = 3;
        public static final int CustomImageView_civ_borderSurroundContent = 4;
        public static final int CustomImageView_civ_borderWidth = 2;
        public static final int CustomImageView_civ_drawerType = 7;
        public static final int CustomImageView_civ_hasBorder = 1;
        public static final int CustomImageView_civ_isNight = 5;
        public static final int CustomImageView_civ_maxHeight = 9;
        public static final int CustomImageView_civ_maxWidth = 10;
        public static final int CustomImageView_civ_radius = 0;
        /**
         * The DigitalView indexes follow value, not name. digitColor 0 is 0x7f010137 and digitSize
         * 1 is 0x7f010138, so digitSize comes before digitHint 2, digitHintColor 3 and
         * digitHintSize 4, even though it sorts last by name.
         */
        public static final int DigitalView_digitColor = 0;
        public static final int DigitalView_digitHint = 2;
        public static final int DigitalView_digitHintColor = 3;
        public static final int DigitalView_digitHintSize = 4;
        public static final int DigitalView_digitSize = 1;
        /**
         * DragLayout indexes follow value. headerView 0 is 0x7f01013c, slideView 1 is 0x7f01013d
         * and dragBackground 2 is 0x7f01013e. backgroundDisplayHeight, first by name, is 3
         * (0x7f01013f), and updateDragHeight 4 is 0x7f010140.
         */
        public static final int DragLayout_backgroundDisplayHeight = 3;
        public static final int DragLayout_dragBackground = 2;
        public static final int DragLayout_headerView = 0;
        public static final int DragLayout_slideView = 1;
        public static final int DragLayout_updateDragHeight = 4;
        /**
         * This index and FlowLayout_android_gravity are both 0 without conflict, because this one
         * indexes the one-element FlowLayout_Layout array (0x7f010155). Using it against a result
         * obtained with the FlowLayout array would read that array's slot 0, the gravity entry
         * 0x010100af, instead.
         */
        public static final int FlowLayout_Layout_layout_breakLine = 0;
        /**
         * FlowLayout slot 0 holds 0x010100af, the only FlowLayout entry whose top byte is not
         * 0x7f. It is the smallest value in the set, so it takes index 0 and pushes
         * elementSpacing, iknow_lineSpacing and flowDirection to indexes 1 to 3.
         */
        public static final int FlowLayout_android_gravity = 0;
        public static final int FlowLayout_elementSpacing = 1;
        public static final int FlowLayout_flowDirection = 3;
        public static final int FlowLayout_iknow_lineSpacing = 2;
        /**
         * FontFamilyFont indexes are fontStyle 0 (0x7f01015c), font 1 (0x7f01015d) and fontWeight
         * 2 (0x7f01015e). Reordering by name would move font to 0 and break reads that rely on
         * these constants.
         */
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        /**
         * FontFamily indexes run from authority 0 (0x7f010156) through package 1, query 2, certs
         * 3, fetch strategy 4 and fetch timeout 5 (0x7f01015b). Each index equals the entry's
         * value minus 0x7f010156.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        /**
         * PageIndicator indexes are focusedColor 0 (0x7f01018b), normalColor 1 (0x7f01018c),
         * circleRadius 2 (0x7f01018d) and focusedRadius 3 (0x7f01018e). Each index is the value
         * minus 0x7f01018b.
         */
        public static final int PageIndicator_circleRadius = 2;
        public static final int PageIndicator_focusedColor = 0;
        public static final int PageIndicator_focusedRadius = 3;
        public static final int PageIndicator_normalColor = 1;
        /**
         * The PagerSlidingTabStrip indexes run from 0 to 12 and equal the value minus 0x7f01018f.
         * For example, pstsClipTab is 0x7f01019a − 0x7f01018f = 11, and pstsTextAllCaps at
         * 0x7f01019b is 12, the last entry.
         */
        public static final int PagerSlidingTabStrip_pstsClipTab = 11;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsDividerWidth = 6;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 8;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 10;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 9;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 12;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        /**
         * In RecyclerView, the two entries whose top byte is 0x01 are numerically smallest, so
         * they come first: orientation 0 is 0x010100c4 and descendantFocusability 1 is 0x010100f1.
         * The app attributes begin at 2 with layoutManager (0x7f0101a2) and end at
         * fastScrollHorizontalTrackDrawable, 10 (0x7f0101aa).
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        /**
         * SwipeBackLayout indexes equal the value minus 0x7f0101db. edge_size is 0 and edge_flag
         * is 1, then shadow_left, shadow_right and shadow_bottom are 2, 3 and 4.
         */
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_shadow_bottom = 4;
        public static final int SwipeBackLayout_shadow_left = 2;
        public static final int SwipeBackLayout_shadow_right = 3;
        /**
         * TwoWayAbsListView indexes run from 0 to 8 and equal the value minus 0x7f01021b. For
         * example, listSelector is 0, cacheColorHint at 0x7f010220 is 5, and
         * scrollDirectionLandscape at 0x7f010223 is 8, one after scrollDirectionPortrait.
         */
        public static final int TwoWayAbsListView_cacheColorHint = 5;
        public static final int TwoWayAbsListView_drawSelectorOnTop = 1;
        public static final int TwoWayAbsListView_listSelector = 0;
        public static final int TwoWayAbsListView_scrollDirectionLandscape = 8;
        public static final int TwoWayAbsListView_scrollDirectionPortrait = 7;
        public static final int TwoWayAbsListView_scrollingCache = 3;
        public static final int TwoWayAbsListView_smoothScrollbar = 6;
        public static final int TwoWayAbsListView_stackFromBottom = 2;
        public static final int TwoWayAbsListView_transcriptMode = 4;
        /**
         * TwoWayGridView slot 0 is AttrIds.gravity, 0x7f010004, far below the other seven values
         * (0x7f010224 to 0x7f01022a). Sorting by value keeps it first, so horizontalSpacing is 1,
         * not 0, and numRows, the highest, is 7.
         */
        public static final int TwoWayGridView_columnWidth = 4;
        public static final int TwoWayGridView_gravity = 0;
        public static final int TwoWayGridView_horizontalSpacing = 1;
        public static final int TwoWayGridView_numColumns = 6;
        public static final int TwoWayGridView_numRows = 7;
        public static final int TwoWayGridView_rowHeight = 5;
        public static final int TwoWayGridView_stretchMode = 3;
        public static final int TwoWayGridView_verticalSpacing = 2;
        /**
         * VoteView indexes run from 0 to 27 and equal the value minus 0x7f010230. For example,
         * borderBottom at 0x7f010249 is 25, borderColor at 0x7f01024a is 26, and tagDrawable at
         * 0x7f01024b is 27. The border group (22 to 26) lists left, right, top, bottom, which is
         * neither alphabetical nor clockwise.
         */
        public static final int VoteView_borderBottom = 25;
        public static final int VoteView_borderColor = 26;
        public static final int VoteView_borderLeft = 22;
        public static final int VoteView_borderRight = 23;
        public static final int VoteView_borderTop = 24;
        public static final int VoteView_contentMarginBottom = 10;
        public static final int VoteView_contentMarginLeft = 7;
        public static final int VoteView_contentMarginRight = 8;
        public static final int VoteView_contentMarginTop = 9;
        public static final int VoteView_contentText = 4;
        public static final int VoteView_contentTextColor = 6;
        public static final int VoteView_contentTextSize = 5;
        public static final int VoteView_direction = 0;
        public static final int VoteView_duration = 3;
        public static final int VoteView_ellipsize = 11;
        public static final int VoteView_ellipsizeString = 12;
        public static final int VoteView_max = 2;
        public static final int VoteView_progress = 1;
        public static final int VoteView_progressDrawable = 17;
        public static final int VoteView_progressMarginBottom = 21;
        public static final int VoteView_progressMarginLeft = 18;
        public static final int VoteView_progressMarginRight = 19;
        public static final int VoteView_progressMarginTop = 20;
        public static final int VoteView_progressPrefix = 15;
        public static final int VoteView_progressSuffix = 16;
        public static final int VoteView_progressTextColor = 14;
        public static final int VoteView_progressTextSize = 13;
        public static final int VoteView_tagDrawable = 27;
        /**
         * WaveLineView indexes equal the value minus 0x7f01024c. wlvBackgroundColor is 0 and
         * wlvLineColor is 1, and wlvSensibility at 0x7f010252 is the last entry, 6.
         */
        public static final int WaveLineView_wlvBackgroundColor = 0;
        public static final int WaveLineView_wlvFineLineWidth = 3;
        public static final int WaveLineView_wlvLineColor = 1;
        public static final int WaveLineView_wlvMoveSpeed = 4;
        public static final int WaveLineView_wlvSamplingSize = 5;
        public static final int WaveLineView_wlvSensibility = 6;
        public static final int WaveLineView_wlvThickLineWidth = 2;
        /**
         * The arrays list attribute ids in ascending numeric order, and the index constants above
         * count positions in that order. Inserting a value out of order, or removing one, shifts
         * every index after it. CropImageView holds nine entries, 0x7f010120 to 0x7f010128. The
         * values 0x7f010124 to 0x7f010128 have no AttrIds field and are reached only through the
         * guidelines, fixAspectRatio, aspectRatioX, aspectRatioY and imageResource indexes, 4 to
         * 8.
         */
        public static final int[] CropImageView = {0x7f010120, 0x7f010121, 0x7f010122, 0x7f010123, 0x7f010124,
                0x7f010125, 0x7f010126, 0x7f010127, 0x7f010128};
        /**
         * CustomImageView has eleven entries, 0x7f010129 to 0x7f010133, matching the eleven civ_
         * fields in AttrIds one for one. Its length is therefore 11 and its last valid index is
         * 10.
         */
        public static final int[] CustomImageView = {0x7f010129, 0x7f01012a, 0x7f01012b, 0x7f01012c, 0x7f01012d,
                0x7f01012e, 0x7f01012f, 0x7f010130, 0x7f010131, 0x7f010132, 0x7f010133};
        /**
         * DigitalView has five consecutive entries, 0x7f010137 to 0x7f01013b, the same values as
         * the five digit fields in AttrIds, read through indexes 0 to 4.
         */
        public static final int[] DigitalView = {0x7f010137, 0x7f010138, 0x7f010139, 0x7f01013a, 0x7f01013b};
        /**
         * DragLayout has five consecutive entries, 0x7f01013c to 0x7f010140, covering headerView
         * through updateDragHeight. It shares no value with DigitalView, whose last entry is
         * 0x7f01013b.
         */
        public static final int[] DragLayout = {0x7f01013c, 0x7f01013d, 0x7f01013e, 0x7f01013f, 0x7f010140};
        /**
         * FlowLayout has four entries, and only the first has a top byte other than 0x7f. The
         * gravity read through this array is therefore not AttrIds.gravity (0x7f010004), which
         * appears in TwoWayGridView instead.
         */
        public static final int[] FlowLayout = {0x010100af, 0x7f010152, 0x7f010153, 0x7f010154};
        /**
         * FlowLayout_Layout is a set of its own with one entry, 0x7f010155, one above FlowLayout's
         * last value. Because it is a separate array, its single index is 0 and not 4.
         */
        public static final int[] FlowLayout_Layout = {0x7f010155};
        /**
         * FontFamily holds the six consecutive fontProvider values, 0x7f010156 to 0x7f01015b, and
         * FontFamilyFont, declared next, continues from 0x7f01015c. The two sets touch by value
         * but are indexed independently.
         */
        public static final int[] FontFamily = {0x7f010156, 0x7f010157, 0x7f010158, 0x7f010159, 0x7f01015a,
                0x7f01015b};
        public static final int[] FontFamilyFont = {0x7f01015c, 0x7f01015d, 0x7f01015e};
        /**
         * PageIndicator has four consecutive entries, 0x7f01018b to 0x7f01018e, the same values as
         * focusedColor, normalColor, circleRadius and focusedRadius in AttrIds.
         */
        public static final int[] PageIndicator = {0x7f01018b, 0x7f01018c, 0x7f01018d, 0x7f01018e};
        /**
         * PagerSlidingTabStrip has thirteen consecutive entries, 0x7f01018f to 0x7f01019b. This is
         * the full psts span in AttrIds, so each index constant is the entry's value minus the
         * first entry's value.
         */
        public static final int[] PagerSlidingTabStrip = {0x7f01018f, 0x7f010190, 0x7f010191, 0x7f010192,
                0x7f010193, 0x7f010194, 0x7f010195, 0x7f010196, 0x7f010197, 0x7f010198, 0x7f010199, 0x7f01019a,
                0x7f01019b};
        /**
         * RecyclerView has eleven entries. The first two have top byte 0x01, and the nine app
         * attributes that follow are consecutive, 0x7f0101a2 to 0x7f0101aa.
         */
        public static final int[] RecyclerView = {0x010100c4, 0x010100f1, 0x7f0101a2, 0x7f0101a3, 0x7f0101a4,
                0x7f0101a5, 0x7f0101a6, 0x7f0101a7, 0x7f0101a8, 0x7f0101a9, 0x7f0101aa};
        /**
         * SwipeBackLayout has five consecutive entries, 0x7f0101db to 0x7f0101df. Their names
         * differ from those of AttrIds.SwipeBackLayoutStyle (0x7f010000), which is not in this
         * set.
         */
        public static final int[] SwipeBackLayout = {0x7f0101db, 0x7f0101dc, 0x7f0101dd, 0x7f0101de, 0x7f0101df};
        /**
         * TwoWayAbsListView has nine consecutive entries, 0x7f01021b to 0x7f010223. TwoWayGridView
         * continues from 0x7f010224 but is a separate array with its own indexes.
         */
        public static final int[] TwoWayAbsListView = {0x7f01021b, 0x7f01021c, 0x7f01021d, 0x7f01021e, 0x7f01021f,
                0x7f010220, 0x7f010221, 0x7f010222, 0x7f010223};
        /**
         * TwoWayGridView has eight entries: gravity at 0x7f010004, followed by seven consecutive
         * values from 0x7f010224 to 0x7f01022a. The jump between the first and second entries does
         * not change the rule that index equals position.
         */
        public static final int[] TwoWayGridView = {0x7f010004, 0x7f010224, 0x7f010225, 0x7f010226, 0x7f010227,
                0x7f010228, 0x7f010229, 0x7f01022a};
        /**
         * VoteView has twenty-eight consecutive entries, 0x7f010230 to 0x7f01024b, the largest set
         * here. Its length is 28 and its indexes run from 0 to 27.
         */
        public static final int[] VoteView = {0x7f010230, 0x7f010231, 0x7f010232, 0x7f010233, 0x7f010234,
                0x7f010235, 0x7f010236, 0x7f010237, 0x7f010238, 0x7f010239, 0x7f01023a, 0x7f01023b, 0x7f01023c,
                0x7f01023d, 0x7f01023e, 0x7f01023f, 0x7f010240, 0x7f010241, 0x7f010242, 0x7f010243, 0x7f010244,
                0x7f010245, 0x7f010246, 0x7f010247, 0x7f010248, 0x7f010249, 0x7f01024a, 0x7f01024b};
        /**
         * WaveLineView has seven consecutive entries, 0x7f01024c to 0x7f010252, the highest
         * attribute values in this listing.
         */
        public static final int[] WaveLineView = {0x7f01024c, 0x7f01024d, 0x7f01024e, 0x7f01024f, 0x7f010250,
                0x7f010251, 0x7f010252};
    }

    /**
     * View ids, all beginning with 0x7f0f. Some names also exist in other groups with other
     * values. For example, voice_search_dialog is 0x7f0f0303 here and 0x7f0300e0 in LayoutIds, and
     * columnWidth is 0x7f0f008e here and 0x7f010227 in AttrIds. Each must be taken from the group
     * matching the lookup.
     */
    public static final class ViewIds {
        /**
         * The notification ids form a near-contiguous block. action_container 0x7f0f02b5,
         * action_image 0x7f0f02b6, action_text 0x7f0f02b7, action0 0x7f0f02b8 and cancel_action
         * 0x7f0f02b9 continue up to end_padder at 0x7f0f02c7. In that block the value order does
         * not match the name order here.
         */
        public static final int action0 = 0x7f0f02b8;
        public static final int action_container = 0x7f0f02b5;
        public static final int action_divider = 0x7f0f02bc;
        public static final int action_image = 0x7f0f02b6;
        public static final int action_text = 0x7f0f02b7;
        public static final int actions = 0x7f0f02c5;
        public static final int aib_gvp_gallery_view_pager = 0x7f0f00de;
        public static final int aib_ib_back = 0x7f0f00e0;
        public static final int aib_ib_save = 0x7f0f00e1;
        public static final int aib_rl_tool_bar = 0x7f0f00df;
        public static final int aib_tv_page_number = 0x7f0f00e2;
        public static final int aibpi_giv_image = 0x7f0f0308;
        public static final int aibpi_iv_default_pic = 0x7f0f030b;
        public static final int aibpi_iv_loading = 0x7f0f030d;
        public static final int aibpi_rl_loading_view = 0x7f0f030a;
        public static final int aibpi_tv_loading = 0x7f0f030e;
        public static final int alertTitle = 0x7f0f00a7;
        public static final int all = 0x7f0f0042;
        /**
         * always (0x7f0f006a), changing (0x7f0f006b) and never (0x7f0f006c) sit on consecutive
         * values. Their names read like option words rather than views, and only their values are
         * shown here.
         */
        public static final int always = 0x7f0f006a;
        public static final int alwaysScroll = 0x7f0f008a;
        public static final int arrow_rotate_iv = 0x7f0f00ed;
        public static final int async = 0x7f0f0078;
        public static final int auto_fit = 0x7f0f0091;
        public static final int back_iv = 0x7f0f00e6;
        public static final int bar_layout = 0x7f0f00e4;
        public static final int blocking = 0x7f0f0079;
        public static final int body = 0x7f0f0196;
        public static final int bottom = 0x7f0f0031;
        /**
         * bottomUp, leftToRight, rightToLeft and topDown take the four consecutive values
         * 0x7f0f0074 to 0x7f0f0077. These are ViewIds values and are distinct from
         * AttrIds.direction (0x7f010230) and flowDirection (0x7f010154).
         */
        public static final int bottomUp = 0x7f0f0074;
        public static final int bottom_layout = 0x7f0f00d5;
        public static final int btn_cancel = 0x7f0f013a;
        public static final int btn_done = 0x7f0f013b;
        public static final int btn_gift_exchange_cancel = 0x7f0f017e;
        public static final int btn_gift_exchange_confirm = 0x7f0f017f;
        /**
         * button1 is 0x7f0f0143, while button2 and button3 are 0x7f0f0141 and 0x7f0f0142, so the
         * digit in these names says nothing about value order. Compare iknow_alert_dialog_button1
         * to button3, which do rise from 0x7f0f018f to 0x7f0f0191.
         */
        public static final int button1 = 0x7f0f0143;
        public static final int button2 = 0x7f0f0141;
        public static final int button3 = 0x7f0f0142;
        public static final int buttonPanel = 0x7f0f009b;
        public static final int camera = 0x7f0f01d1;
        public static final int cancel_action = 0x7f0f02b9;
        public static final int cancel_search = 0x7f0f0307;
        public static final int cancel_tv = 0x7f0f00c7;
        public static final int changing = 0x7f0f006b;
        public static final int check_num = 0x7f0f01f1;
        public static final int checkbox_select = 0x7f0f00e5;
        public static final int chronometer = 0x7f0f02c1;
        public static final int circle = 0x7f0f0070;
        /**
         * columnWidth (0x7f0f008e), spacingWidth (0x7f0f008f), spacingWidthUniform (0x7f0f0090)
         * and auto_fit (0x7f0f0091) are consecutive. They sit just above alwaysScroll, disabled,
         * horizontal and vertical, which take 0x7f0f008a to 0x7f0f008d.
         */
        public static final int columnWidth = 0x7f0f008e;
        public static final int common_alert_dialog_title_line = 0x7f0f0188;
        public static final int container_fl = 0x7f0f0305;
        public static final int contentPanel = 0x7f0f009e;
        public static final int crop_image = 0x7f0f013c;
        public static final int custom = 0x7f0f0071;
        public static final int customPanel = 0x7f0f00a4;
        public static final int date = 0x7f0f0009;
        public static final int dialog_outside = 0x7f0f0302;
        public static final int disabled = 0x7f0f008b;
        public static final int divider = 0x7f0f01dc;
        public static final int done_cancel_bar = 0x7f0f0139;
        public static final int done_text = 0x7f0f00e7;
        public static final int done_tv = 0x7f0f00eb;
        public static final int end_padder = 0x7f0f02c7;
        public static final int first_image = 0x7f0f01d9;
        public static final int folder_list = 0x7f0f00ee;
        public static final int folder_name = 0x7f0f01da;
        public static final int forever = 0x7f0f007a;
        public static final int gif_image = 0x7f0f0309;
        public static final int gift_exchange_dialog_layout = 0x7f0f017c;
        public static final int horizontal = 0x7f0f008c;
        public static final int icon = 0x7f0f009a;
        public static final int icon_group = 0x7f0f02c6;
        public static final int iknow_alert_dialog_button1 = 0x7f0f018f;
        public static final int iknow_alert_dialog_button2 = 0x7f0f0190;
        public static final int iknow_alert_dialog_button3 = 0x7f0f0191;
        public static final int iknow_alert_dialog_button_panel = 0x7f0f018e;
        public static final int iknow_alert_dialog_content_message = 0x7f0f018b;
        public static final int iknow_alert_dialog_content_scroll_view = 0x7f0f018a;
        public static final int iknow_alert_dialog_content_scroll_view_panel = 0x7f0f0189;
        public static final int iknow_alert_dialog_custom_content = 0x7f0f018d;
        public static final int iknow_alert_dialog_custom_panel = 0x7f0f018c;
        public static final int iknow_alert_dialog_panel_outter = 0x7f0f0183;
        public static final int iknow_alert_dialog_panel_wrapper = 0x7f0f0184;
        public static final int iknow_alert_dialog_progress_bar = 0x7f0f0192;
        public static final int iknow_alert_dialog_progress_message = 0x7f0f0197;
        public static final int iknow_alert_dialog_progress_number = 0x7f0f0194;
        public static final int iknow_alert_dialog_progress_percent = 0x7f0f0193;
        public static final int iknow_alert_dialog_select_item_text = 0x7f0f0195;
        public static final int iknow_alert_dialog_title_icon = 0x7f0f0186;
        public static final int iknow_alert_dialog_title_template = 0x7f0f0185;
        public static final int iknow_alert_dialog_title_text = 0x7f0f0187;
        public static final int image1 = 0x7f0f02e9;
        public static final int imageView = 0x7f0f0313;
        public static final int image_layout = 0x7f0f0312;
        public static final int image_num = 0x7f0f01db;
        public static final int img_selector_title_rl = 0x7f0f00ea;
        public static final int index_tv = 0x7f0f00e9;
        public static final int info = 0x7f0f02c2;
        public static final int italic = 0x7f0f007b;
        public static final int item_touch_helper_previous_elevation = 0x7f0f0011;
        public static final int iv_progress_bar = 0x7f0f031e;
        public static final int iv_update_icon = 0x7f0f031d;
        public static final int label = 0x7f0f0012;
        public static final int left = 0x7f0f003a;
        public static final int leftToRight = 0x7f0f0075;
        public static final int line1 = 0x7f0f0017;
        public static final int line3 = 0x7f0f0018;
        public static final int load_circle = 0x7f0f0306;
        public static final int loading_view = 0x7f0f030c;
        public static final int loadmore_layout = 0x7f0f0019;
        public static final int media_actions = 0x7f0f02bb;
        public static final int message = 0x7f0f0140;
        public static final int middle = 0x7f0f007d;
        public static final int never = 0x7f0f006c;
        public static final int no_data_text = 0x7f0f0314;
        public static final int no_photo_tv = 0x7f0f00ef;
        public static final int none = 0x7f0f0045;
        public static final int normal = 0x7f0f004c;
        public static final int notification_background = 0x7f0f02c4;
        public static final int notification_main_column = 0x7f0f02be;
        public static final int notification_main_column_container = 0x7f0f02bd;
        public static final int overlay = 0x7f0f01f2;
        public static final int parentPanel = 0x7f0f009d;
        public static final int picture = 0x7f0f01f0;
        public static final int preview_gif = 0x7f0f017b;
        public static final int preview_image = 0x7f0f017a;
        public static final int preview_pager = 0x7f0f00e3;
        public static final int progressBar = 0x7f0f0311;
        public static final int pulldown = 0x7f0f031c;
        public static final int right = 0x7f0f003b;
        public static final int rightToLeft = 0x7f0f0076;
        public static final int right_icon = 0x7f0f02c3;
        public static final int right_side = 0x7f0f02bf;
        public static final int round_rect = 0x7f0f0072;
        public static final int scrollView = 0x7f0f00a0;
        public static final int select_dialog_listview = 0x7f0f00c1;
        public static final int share_input_bottom_ll = 0x7f0f02fa;
        public static final int share_input_ll = 0x7f0f02f9;
        public static final int spacingWidth = 0x7f0f008f;
        public static final int spacingWidthUniform = 0x7f0f0090;
        public static final int status_bar_latest_event_content = 0x7f0f02ba;
        public static final int swipe = 0x7f0f02eb;
        /**
         * text (0x7f0f0024) and text2 (0x7f0f0025) are neighbours, but text1 is 0x7f0f02ea, near
         * image1 (0x7f0f02e9) and swipe (0x7f0f02eb). A name's numeric suffix does not place its
         * id next to similar names.
         */
        public static final int text = 0x7f0f0024;
        public static final int text1 = 0x7f0f02ea;
        public static final int text2 = 0x7f0f0025;
        public static final int time = 0x7f0f02c0;
        public static final int title = 0x7f0f0028;
        public static final int titleDivider = 0x7f0f013f;
        public static final int title_info = 0x7f0f017d;
        public static final int title_template = 0x7f0f00a6;
        public static final int title_tv = 0x7f0f00ec;
        public static final int toast_layout = 0x7f0f0135;
        public static final int toast_text = 0x7f0f0136;
        public static final int top = 0x7f0f003c;
        public static final int topDown = 0x7f0f0077;
        public static final int topPanel = 0x7f0f00a5;
        public static final int total_num_tv = 0x7f0f00e8;
        /**
         * The share-panel ids run consecutively in an order other than the names'. share_input_ll
         * is 0x7f0f02f9 and share_input_bottom_ll 0x7f0f02fa, then tv_share_mm, tv_share_friend,
         * tv_share_qq, tv_share_qzone and tv_share_weibo take 0x7f0f02fb to 0x7f0f02ff,
         * tv_copy_link takes 0x7f0f0300 and tv_cancel 0x7f0f0301.
         */
        public static final int tv_cancel = 0x7f0f0301;
        public static final int tv_copy_link = 0x7f0f0300;
        public static final int tv_share_friend = 0x7f0f02fc;
        public static final int tv_share_mm = 0x7f0f02fb;
        public static final int tv_share_qq = 0x7f0f02fd;
        public static final int tv_share_qzone = 0x7f0f02fe;
        public static final int tv_share_weibo = 0x7f0f02ff;
        public static final int tv_title = 0x7f0f01e4;
        public static final int vertical = 0x7f0f008d;
        public static final int voice_search_dialog = 0x7f0f0303;
        public static final int vw_update_divider_id = 0x7f0f031f;
        public static final int waiting_animation = 0x7f0f0310;
        public static final int waiting_message = 0x7f0f0320;
        /**
         * words_result_tv (0x7f0f0304) is followed by container_fl (0x7f0f0305), load_circle
         * (0x7f0f0306) and cancel_search (0x7f0f0307). They continue the run that dialog_outside
         * (0x7f0f0302) and voice_search_dialog (0x7f0f0303) begin, but only the separate fields,
         * not their positions, identify each view.
         */
        public static final int words_result_tv = 0x7f0f0304;
    }
}
