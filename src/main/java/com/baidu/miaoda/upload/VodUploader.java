/*
 * Wraps a BOS client to store one local file under a bucket and key, turning the outcome into a
 * boolean.
 */
package com.baidu.miaoda.upload;

import com.baidu.common.helper.LogUtils;
import com.baidubce.services.bos.BosClient;

import java.io.File;

/**
 * Uploads a video's source file to the bucket and key that the video service gave its media id.
 * Blocking, so it runs off the UI thread.
 */
public class VodUploader {
    private static final String TAG = "VodUploader";

    private final BosClient bosClient;

    public VodUploader(BosClient bosClient) {
        this.bosClient = bosClient;
    }

    /** True once the whole file is stored; false for a missing file or a failed upload. */
    public boolean upload(File file, String bucket, String key) {
        // A null, absent or directory path fails before any network call.
        if (file == null || !file.isFile()) {
            return false;
        }
        try {
            bosClient.putObject(bucket, key, file);
            return true;
        } catch (RuntimeException e) {
            LogUtils.error(TAG, "upload of " + file + " failed", e);
            return false;
        }
    }
}
