/*
 * A FIFO list under one lock: put() appends and evicts from the front until the byte total fits,
 * and get() takes the first exact match out and clears it, so a pooled bitmap is never handed to
 * two callers.
 */
package com.baidu.imageloader.cache;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Mutable bitmaps kept for reuse (GIF frame buffers), up to maxSize bytes; the oldest go first.
 * Bitmaps leaving the pool are dropped, not recycled, as a view may still hold one.
 */
public class BitmapPool {
    private final LinkedList<Bitmap> bitmaps = new LinkedList<Bitmap>();
    private final int maxSize;
    /**
     * Sum of getByteCount() over the pooled bitmaps.
     */
    private int size;

    public BitmapPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Returns a cleared pooled bitmap of exactly this size (ARGB_8888 with alpha, else RGB_565);
     * if none is pooled, a new one when create is set, otherwise null.
     */
    public synchronized Bitmap get(int width, int height, boolean hasAlpha, boolean create) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap.Config config = hasAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        for (Iterator<Bitmap> it = bitmaps.iterator(); it.hasNext(); ) {
            Bitmap bitmap = it.next();
            if (bitmap.getWidth() == width && bitmap.getHeight() == height
                    && bitmap.getConfig() == config) {
                it.remove();
                size -= bitmap.getByteCount();
                // Cleared so no pixels of its earlier use show through.
                bitmap.eraseColor(Color.TRANSPARENT);
                return bitmap;
            }
        }
        return create ? Bitmap.createBitmap(width, height, config) : null;
    }

    public synchronized void put(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()
                || bitmap.getByteCount() > maxSize || bitmaps.contains(bitmap)) {
            return;
        }
        bitmaps.addLast(bitmap);
        size += bitmap.getByteCount();
        // With maxSize 8 MB holding 3 MB then 4 MB, adding 2 MB makes 9 MB and drops the 3 MB one.
        while (size > maxSize) {
            size -= bitmaps.removeFirst().getByteCount();
        }
    }

    public synchronized void clear() {
        bitmaps.clear();
        size = 0;
    }
}
