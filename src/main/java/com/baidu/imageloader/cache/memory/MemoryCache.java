/*
 * An LruCache whose entry sizes are the results' byte sizes, so maxBytes caps their total memory.
 */
package com.baidu.imageloader.cache.memory;

import android.util.LruCache;

import com.baidu.imageloader.image.ImageResult;

/**
 * Decoded results by CacheKey string, limited by their size in bytes.
 */
public class MemoryCache extends LruCache<String, ImageResult> {

    public MemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, ImageResult value) {
        // LruCache rejects negative sizes; a zero-byte result still counts as 1.
        return Math.max(1, value.getSize());
    }
}
