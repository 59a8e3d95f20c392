/*
 * Immutable once built: the builder computes the defaults and build() copies them into final
 * fields.
 */
package com.baidu.imageloader.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * How still images are decoded: the bitmap config, and the most pixels a decoded bitmap may have
 * (larger images are subsampled by powers of two).
 */
public class DecodeOptions {
    public final Bitmap.Config config;
    public final int maxPixels;

    private DecodeOptions(DecodeOptionsBuilder builder) {
        this.config = builder.config;
        this.maxPixels = builder.maxPixels;
    }

    /**
     * Defaults: ARGB_8888, and twice the screen's pixels (at least 1024 x 1024).
     */
    public static class DecodeOptionsBuilder {
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;
        private int maxPixels;

        public DecodeOptionsBuilder() {
            // System resources give the screen metrics without needing an app context.
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // A 1080 × 1920 screen has 2,073,600 pixels, giving 4,147,200; a 480 × 800 screen is
            // below 1024 × 1024, giving 2,097,152.
            maxPixels = 2 * Math.max(metrics.widthPixels * metrics.heightPixels, 1024 * 1024);
        }

        public DecodeOptions build() {
            return new DecodeOptions(this);
        }
    }
}
