/*
 * Builds the share sheet in code inside one vertical LinearLayout. A weighted blank view fills the
 * height above a white sheet, and the sheet holds the target row, a divider and the cancel text.
 * Every tappable view gets its listener from clickFor, which reads itemClickListener only at tap
 * time, so listeners can be set or replaced after construction. While either listener is null, its
 * taps are dropped.
 */
package com.baidu.miaoda.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.widgets.share.listener.ShareItemClickListener;

/**
 * The share sheet: a row of share targets and a cancel button at the bottom, with a blank area
 * above them. A tap on a target or on cancel reports its type; a tap on the blank area reports
 * onBlankClick.
 */
public class SharePanel extends LinearLayout {
    /** Share types reported to ShareItemClickListener. */
    public static final int TYPE_WEIXIN_TIMELINE = 1;
    public static final int TYPE_WEIXIN_FRIEND = 2;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_WEIBO = 4;
    public static final int TYPE_COPY_LINK = 5;
    public static final int TYPE_CANCEL = 16;

    /**
     * TYPES, NAMES and COLORS are parallel: index i of each describes one target, in left-to-right
     * order. The loop is bounded by TYPES.length, so the other two arrays must be at least as long
     * or building the panel throws.
     */
    private static final int[] TYPES = {TYPE_WEIXIN_FRIEND, TYPE_WEIXIN_TIMELINE, TYPE_QQ, TYPE_WEIBO, TYPE_COPY_LINK};
    private static final String[] NAMES = {"微信好友", "朋友圈", "QQ", "微博", "复制链接"};
    private static final int[] COLORS = {0xFF2DC100, 0xFF1AAD19, 0xFF12B7F5, 0xFFE6162D, 0xFF8C8C8C};

    public interface SharePanelBlankListener {
        void onBlankClick();
    }

    private ShareItemClickListener itemClickListener;
    private SharePanelBlankListener blankListener;

    public SharePanel(Context context) {
        super(context);
        setOrientation(VERTICAL);

        View blank = new View(context);
        blank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blankListener != null) {
                    blankListener.onBlankClick();
                }
            }
        });
        // Height 0 with weight 1 makes this view take whatever height the sheet leaves, which
        // pushes the sheet to the bottom of the panel.
        addView(blank, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        addView(sheet, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setPadding(0, dp(20), 0, dp(20));
        // Each target gets width 0 and weight 1, so the five targets split the row into equal
        // parts whatever the screen width.
        for (int i = 0; i < TYPES.length; i++) {
            row.addView(item(context, NAMES[i], COLORS[i], TYPES[i]),
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        sheet.addView(row);

        View divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        // dp truncates, so half a dp is 0 px at density 1 and 1 px at density 3. Math.max keeps
        // the divider at least 1 px tall on every screen.
        sheet.addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(0xFF333333);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Cancel goes through the same item listener as the targets, reporting TYPE_CANCEL; only
        // the blank area reaches SharePanelBlankListener.
        cancel.setOnClickListener(clickFor(TYPE_CANCEL));
        sheet.addView(cancel, new LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
    }

    public void setOnShareItemClick(ShareItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setBlankListener(SharePanelBlankListener listener) {
        this.blankListener = listener;
    }

    /** A coloured round icon (placeholder art) with the target's name under it. */
    private TextView item(Context context, String name, int color, int type) {
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(color);
        icon.setSize(dp(48), dp(48));
        TextView view = new TextView(context);
        view.setText(name);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF666666);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        view.setCompoundDrawablePadding(dp(8));
        view.setOnClickListener(clickFor(type));
        return view;
    }

    /**
     * The listener field is read when the tap happens, not when this is built, and type is
     * captured per view.
     */
    private OnClickListener clickFor(final int type) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(type);
                }
            }
        };
    }

    /**
     * Scales by the screen density and truncates, e.g. dp(48) at density 2.75 is 132 px and
     * dp(0.5f) at density 1 is 0.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
