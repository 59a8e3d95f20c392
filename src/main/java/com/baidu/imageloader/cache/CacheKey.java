/*
 * Instances are reused through a static pool of at most 32: obtain() and copy() take the most
 * recently recycled one or make a new one, and recycle() clears the fields and returns it.
 */
package com.baidu.imageloader.cache;

import com.baidu.imageloader.transform.Transformation;

import java.util.ArrayDeque;

/**
 * One load request: the source url and what is wanted from it. Keys are pooled; a task recycles
 * its key after the listeners have returned.
 */
public class CacheKey {
    public static final int TYPE_IMAGE = 1;

    private static final int POOL_SIZE = 32;
    private static final ArrayDeque<CacheKey> POOL = new ArrayDeque<CacheKey>();

    public String url;
    /** 1: a decoded image; 2: the parsed data of a GIF; 3: the file itself */
    public int type;
    public Transformation transformation;

    public static CacheKey obtain(String url, int type) {
        CacheKey key;
        synchronized (POOL) {
            // The pool is a stack: push in recycle() and poll here both work at its head.
            key = POOL.poll();
        }
        if (key == null) {
            key = new CacheKey();
        }
        key.url = url;
        key.type = type;
        return key;
    }

    public static CacheKey copy(CacheKey other) {
        if (other == null) {
            return null;
        }
        CacheKey key = obtain(other.url, other.type);
        // The transformation is shared, not copied.
        key.transformation = other.transformation;
        return key;
    }

    public void recycle() {
        // Cleared so a pooled key holds no references and a reused one starts with no
        // transformation.
        url = null;
        type = 0;
        transformation = null;
        synchronized (POOL) {
            if (POOL.size() < POOL_SIZE) {
                POOL.push(this);
            }
        }
    }

    /**
     * The memory-cache key: type, url and the transformation's key if there is one.
     */
    @Override
    public String toString() {
        // For example 1:url#key, or 1:url with no transformation.
        return type + ":" + url + (transformation == null ? "" : "#" + transformation.getKey());
    }
}
