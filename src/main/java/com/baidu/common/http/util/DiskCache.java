/*
 * Persists each entry as one file named from hashes of the key. The binary layout is: magic, key,
 * etag, four longs, a header count with its pairs, then the body length and body. An
 * access-ordered map keeps each key's file size and the running total; initialize rebuilds it from
 * the files, and put prunes old entries before writing. All public methods are synchronized, and
 * get and put initialize on demand.
 */
package com.baidu.common.http.util;

import com.baidu.common.http.Cache;
import com.baidu.common.http.HttpLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cache with one file per key under a root directory. Entries are evicted least recently used
 * first once the total size passes the limit.
 */
public class DiskCache implements Cache {
    /**
     * The default limit is 5 × 1024 × 1024 = 5,242,880 bytes of file size.
     */
    private static final int DEFAULT_MAX_BYTES = 5 * 1024 * 1024;
    /**
     * Written first in every file; a file that does not start with it is treated as corrupt.
     */
    private static final int MAGIC = 0x48434531;
    /**
     * Once pruning starts, it goes down to 90% of the limit so that the next put does not prune
     * again at once.
     */
    private static final float HYSTERESIS = 0.9f;

    private final File root;
    private final int maxBytes;
    /** Key to file size, in access order. */
    private final Map<String, Long> sizes = new LinkedHashMap<String, Long>(16, .75f, true);
    /**
     * Sum of the sizes in the map, kept in step by putSize, remove and pruning.
     */
    private long totalSize;
    private boolean initialized;

    public DiskCache(File root) {
        this(root, DEFAULT_MAX_BYTES);
    }

    public DiskCache(File root, int maxBytes) {
        this.root = root;
        this.maxBytes = maxBytes;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** Creates the root and indexes the files already there. Runs once. */
    @Override
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        // Set before the work is done, so a failed setup is not retried on later calls.
        initialized = true;
        if (!root.exists() && !root.mkdirs()) {
            HttpLog.error("Unable to create cache dir %s", root.getAbsolutePath());
            return;
        }
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try (DataInputStream in = open(file)) {
                // Only the magic and the key are read; the size recorded is the whole file length.
                if (in.readInt() != MAGIC) {
                    throw new IOException("bad magic");
                }
                putSize(in.readUTF(), file.length());
            } catch (IOException e) {
                // Unreadable or foreign files are deleted, so only valid entries stay in the
                // directory.
                file.delete();
            }
        }
    }

    @Override
    public synchronized Entry get(String key) {
        initialize();
        // Keys that are not indexed count as misses even if a file exists.
        if (!sizes.containsKey(key)) {
            return null;
        }
        File file = getFileForKey(key);
        try (DataInputStream in = open(file)) {
            // Different keys can hash to the same file name, so the stored key is compared; a
            // mismatch is a miss and leaves the other key's file alone.
            if (in.readInt() != MAGIC || !key.equals(in.readUTF())) {
                return null;
            }
            Entry entry = new Entry();
            String etag = in.readUTF();
            // An empty string on disk stands for no etag, mirroring put.
            entry.etag = etag.isEmpty() ? null : etag;
            entry.serverDate = in.readLong();
            entry.lastModified = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            // The header count comes first, then that many name and value pairs.
            for (int i = in.readInt(); i > 0; i--) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.responseHeaders = headers;
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            HttpLog.debug("%s: %s", file.getAbsolutePath(), e);
            // A truncated or corrupt file is deleted and removed from the index, so later gets
            // miss cleanly.
            remove(key);
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        initialize();
        // Null data is stored as an empty body.
        byte[] data = entry.data != null ? entry.data : new byte[0];
        // Room is made before writing; this key's old size still counts toward the total at this
        // point.
        pruneIfNeeded(data.length);
        File file = getFileForKey(key);
        try (DataOutputStream out = new DataOutputStream(
                new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeInt(MAGIC);
            out.writeUTF(key);
            // writeUTF cannot take null, so a missing etag is written as empty; a string over
            // 65535 encoded bytes makes writeUTF throw into the catch below.
            out.writeUTF(entry.etag != null ? entry.etag : "");
            out.writeLong(entry.serverDate);
            out.writeLong(entry.lastModified);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            Map<String, String> headers = entry.responseHeaders;
            out.writeInt(headers != null ? headers.size() : 0);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    out.writeUTF(header.getKey());
                    out.writeUTF(header.getValue());
                }
            }
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            HttpLog.debug("Could not write %s: %s", file.getAbsolutePath(), e);
            file.delete();
            return;
        }
        // Indexed only after a complete write, using the real file length, header included.
        putSize(key, file.length());
    }

    public synchronized void remove(String key) {
        getFileForKey(key).delete();
        Long size = sizes.remove(key);
        if (size != null) {
            totalSize -= size;
        }
    }

    /**
     * The name is the hashCode of the key's first half followed by that of its second half; for
     * example, "abcd" gives "ab" → 3105 and "cd" → 3169, so the file is 31053169.
     */
    private File getFileForKey(String key) {
        int half = key.length() / 2;
        String name = String.valueOf(key.substring(0, half).hashCode())
                + String.valueOf(key.substring(half).hashCode());
        return new File(root, name);
    }

    private void putSize(String key, long size) {
        Long old = sizes.put(key, size);
        // Adds only the difference, so putting a key again adjusts the total instead of counting
        // it twice; for example, an old size of 300 and a new one of 500 adds 200.
        totalSize += size - (old != null ? old : 0);
    }

    private void pruneIfNeeded(int neededSpace) {
        // With a 5,242,880 limit, no pruning happens while total plus new stays below it;
        // otherwise entries are removed until the sum drops under 4,718,592.
        if (totalSize + neededSpace < maxBytes) {
            return;
        }
        // Iteration starts from the least recently accessed key; sizes.put in putSize moves a key
        // to the end, but containsKey in get does not.
        Iterator<Map.Entry<String, Long>> iterator = sizes.entrySet().iterator();
        // Stops when the map is empty, even if the new entry alone is over the target.
        while (iterator.hasNext() && totalSize + neededSpace >= maxBytes * HYSTERESIS) {
            Map.Entry<String, Long> oldest = iterator.next();
            getFileForKey(oldest.getKey()).delete();
            totalSize -= oldest.getValue();
            iterator.remove();
        }
    }

    private static DataInputStream open(File file) throws IOException {
        return new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
    }
}
