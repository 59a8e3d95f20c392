/*
 * Receives the start, failure and ready events of a file load keyed by a CacheKey, as
 * ImageLoadTask sends them for type 3 requests.
 */
package com.baidu.imageloader.loader;

import com.baidu.imageloader.resource.BitmapValue;
import com.baidu.imageloader.cache.CacheKey;

public interface LoadListener {

    void onLoadStarted(CacheKey cacheKey);

    void onLoadFailed(CacheKey cacheKey, Exception e);

    /**
     * Called when the requested file is ready.
     */
    void onResourceReady(CacheKey cacheKey, BitmapValue bitmapValue, boolean isInstant);
}
