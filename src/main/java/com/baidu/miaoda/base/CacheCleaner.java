/*
 * Measures and clears the app's cache storage. getCacheSize sums the internal cache directory and,
 * when external storage is mounted, the external cache directory, then formats the total as text.
 * clearAll empties internal and external cache files, the image loader's cache, three named
 * storage folders, a tmp folder on external storage and Glide's disk cache.
 */
package com.baidu.miaoda.base;

import android.content.Context;
import android.os.Environment;

import com.baidu.common.helper.AppGlobals;
import com.baidu.common.helper.IoUtils;
import com.baidu.common.klog.KLog;
import com.baidu.imageloader.loader.ImageLoader;
import com.baidu.storage.request.StorageRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

public class CacheCleaner {
    /**
     * get a file or folder's size
     */
    public static long getFolderSize(File file) {

        // Recurses into subfolders and sums plain file lengths; a null argument, a plain file or
        // an unreadable path makes listFiles return null, the exception is caught and that level
        // counts as 0.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Anything under 20480 bytes reports 0KB; otherwise the largest unit whose value stays below
     * 1024 is used, rounded half-up to two places, so 20480 bytes gives 20.00KB and 1572864 gives
     * 1.50MB.
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        if (size < 1024 * 20) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // No unit above TB exists, so 2048 TB prints as 2048.00TB.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * Each named folder is a separate DELETE_FILES request to the storage layer.
     */
    public static void clearAllCaches() {
        deleteFolder("entity");
        deleteFolder("tmp");
        deleteFolder("voice");
    }

    /**
     * clear application cache
     */
    public static void clearInternalCache(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    /**
     * remove folder
     */
    private static void deleteFolder(String child) {
        StorageRequest request = new StorageRequest(child, null, StorageRequest.Operation.DELETE_FILES);
        request.execute();
    }

    /**
     * clean all cache
     */
    public static void clearAll() {
        clearInternalCache(AppGlobals.context);
        ImageLoader.getInstance().clearCache();
        clearExternalCache(AppGlobals.context);
        clearAllCaches();
        // The external tmp folder is removed only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            IoUtils.deleteFile(Environment.getExternalStorageDirectory() + "/.nomedia/miaoda" + "/tmp");
        }
        // Glide requires clearDiskCache to run off the main thread, so clearAll must be called
        // from a background thread.
        Glide.get(AppGlobals.context).clearDiskCache();
    }

    /**
     * clear cache file on external storage
     */
    public static void clearExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can return null; deleteRecursive then does nothing.
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    /**
     * delete files recursively, directories are kept
     */
    private static void deleteRecursive(File fileOrDirectory) {
        try {
            // Only existing directories are walked; a failed delete is ignored, and running out of
            // memory while listing is logged instead of thrown.
            if (fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    if (child.isFile()) {
                        child.delete();
                    } else {
                        deleteRecursive(child);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            KLog.errorAllWithThrowable("DataCleanManager", e, "删除文件内存溢出");
        }
    }

    /**
     * get application cache size
     */
    public static String getCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }
}
