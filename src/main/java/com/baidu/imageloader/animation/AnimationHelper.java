package com.baidu.imageloader.animation;

import android.graphics.drawable.Drawable;

import com.baidu.imageloader.widgets.CustomImageView;

/**
 * Base class for helpers that advance the frames of an animated drawable.
 */
public abstract class AnimationHelper {
    protected CustomImageView imageView;

    public AnimationHelper(CustomImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Returns the drawable to display in place of current; force set means draw this frame without
     * scheduling the next.
     */
    public abstract Drawable applyFrame(Drawable current, boolean force);

    /**
     * Stop the animation from moving between frames.
     */
    public abstract void stop();
}
