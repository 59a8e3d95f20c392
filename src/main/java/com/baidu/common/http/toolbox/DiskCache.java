/*
 * Thin subclass that adds only constructors; without a size argument, the parent's default limit
 * applies.
 */
package com.baidu.common.http.toolbox;

import java.io.File;

/**
 * The disk cache under the name the queue set-up uses; the work is in util.DiskCache.
 */
public class DiskCache extends com.baidu.common.http.util.DiskCache {

    public DiskCache(File root) {
        super(root);
    }

    public DiskCache(File root, int maxBytes) {
        super(root, maxBytes);
    }
}
