/*
 * Copies streams, reads a stream fully into memory, and deletes files or directory trees. The copy
 * overloads funnel into the buffer version. deleteFile, deleteDirectory and cleanDirectory call
 * each other to delete a tree depth-first. Streams passed in are never closed here.
 */
package com.baidu.common.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    public static long copy(@NonNull InputStream inputStream, @NonNull OutputStream outputStream)
            throws IOException {
        return copy(inputStream, outputStream, 1024 * 4);
    }

    public static long copy(@NonNull InputStream inputStream, @NonNull OutputStream outputStream,
                            int bufferSize) throws IOException {
        // A negative size throws NegativeArraySizeException.
        return copy(inputStream, outputStream, new byte[bufferSize]);
    }

    public static long copy(@NonNull InputStream inputStream, @NonNull OutputStream outputStream,
                            @NonNull byte[] buffer) throws IOException {
        long count = 0;
        int n;
        // Reads until end of stream (-1) and returns the total written; a 10,000-byte input
        // returns 10,000 however the reads are split.
        while (-1 != (n = inputStream.read(buffer))) {
            outputStream.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (IOException ioe) {
        }
    }

    /**
     * Directories go through deleteDirectory. A plain path that does not exist returns false,
     * unlike deleteDirectory, which treats a missing directory as deleted.
     */
    public static boolean deleteFile(@NonNull File f) {
        if (f.isDirectory()) {
            return deleteDirectory(f);
        } else {
            if (f.exists()) {
                if (f.delete()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    public static boolean deleteFile(@NonNull String path) {
        return deleteFile(new File(path));
    }

    public static byte[] readBytes(@NonNull InputStream inputStream) throws IOException {
        ByteArrayOutputStream bytes = null;
        try {
            // Closing this byte buffer does not touch the input stream, which the caller still
            // owns and must close.
            bytes = new ByteArrayOutputStream();
            copy(inputStream, bytes);
            return bytes.toByteArray();
        } finally {
            closeQuietly(bytes);
        }
    }

    /**
     * Throws on the first entry that cannot be deleted; entries removed before it stay removed. A
     * null listFiles result is also reported as an I/O failure.
     */
    public static void cleanDirectory(@NonNull File directory) throws IOException {

        if (!directory.exists()) {
            throw new IOException("Directory '" + directory + "' does not exist");
        }

        if (!directory.isDirectory()) {
            throw new IOException("File '" + directory + "' exists but is not a directory");
        }

        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("File '" + directory + "' exists but is not a directory");
        }

        for (File file : files) {
            if (!deleteFile(file)) {
                throw new IOException("Delete '" + file + "' in Directory '" + directory
                        + "' fail");
            }
        }
    }

    /**
     * Empties the directory first because File.delete removes only empty directories; any
     * IOException from cleanDirectory becomes false.
     */
    private static boolean deleteDirectory(@NonNull File directory) {
        if (!directory.exists()) {
            return true;
        }
        try {
            cleanDirectory(directory);
            return directory.delete();
        } catch (IOException e) {
            return false;
        }
    }
}
