/*
 * Callbacks for a load that yields parsed GIF data rather than a drawable: a start, then a failure
 * or the parsed result.
 */
package com.baidu.imageloader.loader;

import com.baidu.imageloader.cache.CacheKey;
import com.baidu.imageloader.resource.GifImageResult;

/**
 * ImageLoadTask notifies this listener for type 2 (GIF data) requests.
 */
public interface ImageDataListener {

    void onLoadStarted(CacheKey cacheKey);

    void onLoadFailed(CacheKey cacheKey, Exception e);

    void onResourceReady(CacheKey cacheKey, GifImageResult result, boolean isInstant);
}
