/*
 * A voice icon view that shows a static drawable when idle and an animated GIF while audio plays,
 * with four color and direction variants chosen by an XML attribute. initAttributes maps the mode
 * to a GIF file name and a drawable, and showAnimation and showIdle switch between them.
 */
package com.baidu.miaoda.voice;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.baidu.common.helper.AppGlobals;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.core.R;

public class AudioPlayerView extends CustomImageView {

    public enum AudioPlayerMode {
        WHITE_LEFT(1), WHITE_RIGHT(2), BLACK_LEFT(3), GREEN_LEFT(4);

        private int value;

        private AudioPlayerMode(int value) {
            this.value = value;
        }
    }

    private AudioPlayerMode mode;
    private String iconName;
    private int iconRes;

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The mode is read only when the attribute is present; without it mode stays null, none of
        // the branches match and iconRes keeps its default.
        TypedArray themedAttrs = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayerView);

        // For example, attribute value 3 selects index 2 of values(), BLACK_LEFT.
        if (themedAttrs.hasValue(R.styleable.AudioPlayerView_audioPlayerMode)) {
            // the attribute value is 1-based
            mode = AudioPlayerMode.values()[themedAttrs.getInt(R.styleable.AudioPlayerView_audioPlayerMode, AudioPlayerMode.WHITE_LEFT.ordinal()) - 1];
        }

        if (mode == AudioPlayerMode.WHITE_LEFT) {
            iconName = "ic_voice_left_white_g.gif";
            iconRes = R.drawable.ic_voice_left_white_3;
        } else if (mode == AudioPlayerMode.WHITE_RIGHT) {
            iconName = "ic_voice_right_white_g.gif";
            iconRes = R.drawable.ic_voice_right_white_3;
        } else if (mode == AudioPlayerMode.BLACK_LEFT) {
            iconName = "ic_voice_left_black_g.gif";
            iconRes = R.drawable.ic_voice_left_black_3;
        } else if (mode == AudioPlayerMode.GREEN_LEFT) {
            iconName = "ic_voice_left_green_g.gif";
            iconRes = R.drawable.ic_voice_left_green_3;
        }
        setImageResource(iconRes);

        themedAttrs.recycle();
    }

    /**
     * The GIF is looked up by name in the app's internal files directory, so it must already be
     * stored there.
     */
    public void showAnimation() {
        String gifFilePath = AppGlobals.context.getFilesDir() + "/" + iconName;
        setGifPath(gifFilePath);
    }

    /**
     * Clears the GIF path before restoring the drawable, so the animation is replaced by the
     * mode's static icon.
     */
    public void showIdle() {
        setGifPath("");
        setImageResource(iconRes);
    }

}
