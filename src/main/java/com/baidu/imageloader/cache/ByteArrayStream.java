/*
 * Replaces the inherited buffer with one borrowed from the pool and swaps in pool buffers as it
 * grows, returning each outgrown one; close() returns the last.
 */
package com.baidu.imageloader.cache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A ByteArrayOutputStream whose buffers come from, and go back to, a ByteArrayPool.
 */
public class ByteArrayStream extends ByteArrayOutputStream {
    private static final int INITIAL_SIZE = 16 * 1024;

    private final ByteArrayPool pool;

    public ByteArrayStream(ByteArrayPool pool) {
        // A size of 0 makes the inherited constructor allocate only an empty array; buf is then
        // set from the pool.
        super(0);
        this.pool = pool;
        buf = pool.get(INITIAL_SIZE);
    }

    private void ensureCapacity(int needed) {
        if (needed > buf.length) {
            // Grows at least twofold: a full 16 KB buffer taking one more byte asks the pool for
            // 32 KB.
            byte[] bigger = pool.get(Math.max(needed, buf.length * 2));
            System.arraycopy(buf, 0, bigger, 0, count);
            pool.put(buf);
            buf = bigger;
        }
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        ensureCapacity(count + len);
        System.arraycopy(b, off, buf, count, len);
        count += len;
    }

    @Override
    public synchronized void write(int b) {
        ensureCapacity(count + 1);
        buf[count++] = (byte) b;
    }

    /**
     * Hands the buffer back to the pool; toByteArray() has already copied what was written.
     */
    @Override
    public synchronized void close() throws IOException {
        pool.put(buf);
        // An empty buffer, not null, so a later write grows from the pool again.
        buf = new byte[0];
        count = 0;
    }
}
