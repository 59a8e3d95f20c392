package com.baidu.imageloader.transform;

import android.graphics.Bitmap;

/**
 * Subclasses supply both the bitmap operation and a key naming it.
 */
public abstract class Transformation {
    /**
     * Return a bitmap with the transformation applied.
     */
    public abstract Bitmap transform(Bitmap bitmap);

    /**
     * Returns an identifier for this transformation.
     */
    public abstract String getKey();
}
