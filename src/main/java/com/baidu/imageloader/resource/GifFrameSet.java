/*
 * Wraps the single bitmap a playing GIF is drawn into. It draws that bitmap scaled into the bounds
 * with its own paint, so alpha and colour filter apply per drawable. Instances come only from
 * FrameDecoder.create, which maps a missing bitmap to null, so bitmap is never null in a
 * GifFrameSet.
 */
package com.baidu.imageloader.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The drawable a view shows while a GIF plays: one frame bitmap that the animation helper redraws
 * in place for each frame.
 */
public class GifFrameSet extends Drawable {
    public final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Private, so FrameDecoder.create is the only way to build one and the null check there always
     * applies.
     */
    private GifFrameSet(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class FrameDecoder {
        /**
         * Returns a frame set drawing into bitmap, or null without a bitmap.
         */
        public static GifFrameSet create(Bitmap bitmap) {
            return bitmap == null ? null : new GifFrameSet(bitmap);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The frame bitmap can be handed back to the pool when the animation pauses, so a recycled
        // bitmap is skipped.
        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // The size is that of the frame bitmap, not the GIF's screen size.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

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
        return PixelFormat.TRANSLUCENT;
    }
}
