/*
 * Opens the value files of one key on demand and remembers each stream, so a single close()
 * releases them all.
 */
package com.baidu.imageloader.cache.disk;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A stored key of a DiskCache; close() closes every stream opened through it.
 */
public class DiskCacheEntry implements Closeable {
    private final DiskCache cache;
    private final String key;
    private final List<InputStream> streams = new ArrayList<InputStream>();

    /**
     * Package-private: entries come from DiskCache.get().
     */
    DiskCacheEntry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    public InputStream getInputStream(int index) throws IOException {
        // When this value file does not exist the constructor throws and nothing is recorded.
        InputStream in = new FileInputStream(cache.getFile(key, index));
        streams.add(in);
        return in;
    }

    @Override
    public void close() {
        for (InputStream in : streams) {
            try {
                in.close();
            } catch (IOException e) {
                // already closed by the reader
            }
        }
        // Emptied so another close() does not reach the same streams again.
        streams.clear();
    }
}
