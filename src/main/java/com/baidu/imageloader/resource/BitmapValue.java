/*
 * A still result holding either a decoded bitmap, drawn scaled into the drawable's bounds, or a
 * file. The constructor used decides which of the two fields is null.
 */
package com.baidu.imageloader.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.baidu.imageloader.image.ImageResult;

import java.io.File;

/**
 * A still image (bitmap), or for file requests the local file; the file form draws nothing.
 */
public class BitmapValue extends ImageResult {
    public final Bitmap bitmap;
    public final File file;

    public BitmapValue(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.file = null;
    }

    public BitmapValue(File file) {
        this.bitmap = null;
        this.file = file;
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap is skipped rather than drawn.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells Drawable users there is no intrinsic size, as in the file form.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public int getSize() {
        // The file form counts 0 bytes, so it weighs nothing in the memory cache.
        return bitmap == null ? 0 : bitmap.getByteCount();
    }
}
