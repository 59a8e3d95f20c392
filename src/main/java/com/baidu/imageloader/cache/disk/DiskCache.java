/*
 * put() streams data into a temporary file and renames it into place under the cache's lock, then
 * trims; get() only checks that value 0 exists and touches its modification time, which trim()
 * later sorts by. The byte total is counted from the directory on first need and then kept up to
 * date by put(), clear() and trim().
 */
package com.baidu.imageloader.cache.disk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Downloaded data as files in one directory, named by the MD5 of the key plus a value index.
 * Reading a file marks it as used; past maxSize bytes the least recently used files are deleted.
 */
public class DiskCache {
    private final File directory;
    private final long maxSize;
    // bytes on disk, counted on first need
    private long size = -1;

    public DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /**
     * Returns the entry for key, or null when nothing is stored under it.
     */
    public DiskCacheEntry get(String key) {
        File file = getFile(key, 0);
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return new DiskCacheEntry(this, key);
    }

    /**
     * The file that holds value index of key; it may not exist.
     */
    public File getFile(String key, int index) {
        // An MD5 hex name plus the index, for example 32 hex digits then .0.
        return new File(directory, hash(key) + "." + index);
    }

    /**
     * Stores the whole stream as value 0 of key. The data is written to a temporary file first and
     * renamed when complete, so a reader never sees a partial file. The stream is not closed.
     */
    public void put(String key, InputStream in) throws IOException {
        directory.mkdirs();
        // mkdirs() also returns false when the directory already exists, so the result is checked
        // this way instead.
        if (!directory.isDirectory()) {
            throw new IOException("cannot create " + directory);
        }
        // Created in the cache directory itself, so renameTo moves it within one directory.
        File tmp = File.createTempFile("put", ".tmp", directory);
        long written = 0;
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
            }
        } catch (IOException e) {
            // On a read or write failure the partial file is removed and the error passed on.
            out.close();
            tmp.delete();
            throw e;
        }
        out.close();
        // An empty stream stores nothing and counts as a failure.
        if (written == 0) {
            tmp.delete();
            throw new IOException("no data for " + key);
        }
        File target = getFile(key, 0);
        synchronized (this) {
            // The old value's length is subtracted because it is replaced: a 100 KB total with a
            // 10 KB old file and 30 KB written gives 120 KB.
            long total = currentSize() - target.length();
            // Removed first, since renameTo onto an existing file can fail on some platforms.
            target.delete();
            if (!tmp.renameTo(target)) {
                tmp.delete();
                throw new IOException("cannot store " + target);
            }
            size = total + written;
            trim();
        }
    }

    public synchronized void clear() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        size = 0;
    }

    private long currentSize() {
        // A value of -1 means not counted yet; the first call sums every file in the directory.
        if (size < 0) {
            size = 0;
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    size += file.length();
                }
            }
        }
        return size;
    }

    /**
     * Deletes the least recently used files until the cache is down to 90% of maxSize. The size is
     * counted again from the files, as they may have been deleted from outside.
     */
    private void trim() {
        if (size <= maxSize) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        size = 0;
        for (File file : files) {
            size += file.length();
        }
        // Oldest modification time first, so the least recently read or written files go first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // With maxSize 100 MB it deletes until at most 90 MB remains, leaving room before the next
        // trim.
        for (int i = 0; i < files.length && size > maxSize * 9 / 10; i++) {
            long length = files[i].length();
            if (files[i].delete()) {
                // A file that cannot be deleted is not subtracted.
                size -= length;
            }
        }
    }

    private static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte, keeping leading zeros: 0x0A gives 0a.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Not expected, as every Java platform must offer MD5.
            throw new IllegalStateException(e);
        }
    }
}
