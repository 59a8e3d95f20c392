/*
 * Decodes encoded image bytes into a still BitmapValue. It reads only the bounds first, picks a
 * power-of-two sample size that keeps the decoded pixel count within options.maxPixels, decodes
 * with that size and the requested config, and then applies the key's transformation, if any. A
 * decode failure becomes an IOException naming the URL.
 */
package com.baidu.imageloader.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.imageloader.cache.CacheKey;
import com.baidu.imageloader.image.ImageResult;
import com.baidu.imageloader.resource.BitmapValue;
import com.baidu.imageloader.resource.GifImageResult;

import java.io.IOException;

/**
 * The default decoder: any format BitmapFactory reads, as a still image.
 */
public class ImageDecoder {
    /**
     * Decodes data into a BitmapValue, subsampled to options.maxPixels and passed through the
     * key's transformation. fromType (1 disk cache or file, 2 network) does not change the result.
     */
    public ImageResult decode(byte[] data, DecodeOptions options, CacheKey cacheKey, int fromType)
            throws IOException {
        // A bounds-only pass fills outWidth and outHeight without allocating pixels; for bytes it
        // cannot read they stay non-positive, and the sample size then stays 1.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int sampleSize = 1;
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            // The long cast keeps width times height from overflowing int. Example: 4000x3000 with
            // maxPixels 2,000,000 gives 12M at size 1, 3M at size 2 and 750,000 at size 4, so size
            // 4 is chosen.
            while ((long) (bounds.outWidth / sampleSize) * (bounds.outHeight / sampleSize) > options.maxPixels) {
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sampleSize;
        decode.inPreferredConfig = options.config;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
        if (bitmap == null) {
            throw new IOException("cannot decode " + cacheKey.url);
        }
        // The transformation runs on the sampled bitmap, so it sees the reduced size and not the
        // source size.
        if (cacheKey.transformation != null) {
            bitmap = cacheKey.transformation.transform(bitmap);
        }
        return new BitmapValue(bitmap);
    }

    /**
     * Only GIF data can be decoded as data.
     */
    public GifImageResult decodeData(byte[] data, DecodeOptions options) throws IOException {
        throw new IOException("not GIF data");
    }
}
