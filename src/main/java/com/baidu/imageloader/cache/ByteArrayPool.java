/*
 * Keeps the list sorted by ascending length, so get() finds the smallest buffer that fits and
 * put() evicts the smallest ones first; every method runs under the object's lock.
 */
package com.baidu.imageloader.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps byte buffers for reuse, up to maxSize bytes in total; buffers are kept sorted by length.
 */
public class ByteArrayPool {
    private final List<byte[]> buffers = new ArrayList<byte[]>();
    private final int maxSize;
    private int size;

    public ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Returns a pooled buffer at least len bytes long, or a new one.
     */
    public synchronized byte[] get(int len) {
        for (int i = 0; i < buffers.size(); i++) {
            byte[] buf = buffers.get(i);
            // Holding 4 KB, 16 KB and 64 KB, get(10 KB) returns the 16 KB buffer, longer than
            // asked and with its old contents.
            if (buf.length >= len) {
                size -= buf.length;
                buffers.remove(i);
                return buf;
            }
        }
        // A miss allocates exactly len bytes.
        return new byte[len];
    }

    /**
     * Buffers larger than the whole pool are dropped; the smallest go first when it overflows.
     */
    public synchronized void put(byte[] buf) {
        if (buf == null || buf.length == 0 || buf.length > maxSize) {
            return;
        }
        int i = 0;
        // Inserts before the first buffer at least as long.
        while (i < buffers.size() && buffers.get(i).length < buf.length) {
            i++;
        }
        buffers.add(i, buf);
        size += buf.length;
        while (size > maxSize) {
            size -= buffers.remove(0).length;
        }
    }
}
