/*
 * Picks the animation helper for a drawable: a GifDrawable gets a new GifAnimationHelper for the
 * view, anything else gets null.
 */
package com.baidu.imageloader.animation;

import android.graphics.drawable.Drawable;

import com.baidu.imageloader.image.GifDrawable;
import com.baidu.imageloader.widgets.CustomImageView;

public class AnimationHelperFactory {

    public static AnimationHelper create(Drawable d, CustomImageView v) {
            return  (d instanceof GifDrawable ? new GifAnimationHelper(v) : null);
    }
}
