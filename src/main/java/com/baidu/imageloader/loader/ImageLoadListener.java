/*
 * Callbacks of one image load. ImageLoader.load wraps this listener for loads that need a task,
 * and the wrapper caches successes and logs errors before forwarding them.
 */
package com.baidu.imageloader.loader;

import com.baidu.imageloader.cache.CacheKey;
import com.baidu.imageloader.image.ImageResult;

/**
 * ImageLoadTask notifies this listener for type 1 (image) requests, on the main thread.
 */
public interface ImageLoadListener {

    void onStart(CacheKey cacheKey);

    /**
     * isInstant is true when the result came from the memory cache without a task.
     */
    void onSuccess(CacheKey cacheKey, ImageResult imageResult, boolean isInstant);

    /**
     * e is null when the network was not allowed.
     */
    void onError(CacheKey cacheKey, Exception e);

    /**
     * CustomImageView uses this only to forget the task it was waiting on.
     */
    void onCancel(CacheKey cacheKey);
}
