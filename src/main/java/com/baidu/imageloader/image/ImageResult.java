/*
 * Base for what a load produces: a Drawable that reports its byte size for the memory cache. It
 * keeps one paint whose alpha and colour filter are shared by the subclasses that draw bitmaps.
 */
package com.baidu.imageloader.image;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * What a load yields: a drawable that also reports its memory size for the memory cache.
 */
public abstract class ImageResult extends Drawable {
    /** The bitmap config the result was decoded with. */
    public Bitmap.Config config;

    /**
     * FILTER_BITMAP_FLAG smooths bitmaps scaled to the bounds. setAlpha and setColorFilter change
     * this paint and then invalidate the drawable.
     */
    protected final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Bytes held by this result.
     */
    public abstract int getSize();

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, since any result may carry alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
