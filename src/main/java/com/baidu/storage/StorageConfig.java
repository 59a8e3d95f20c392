/*
 * Holds the static storage roots and the cache-task limit for the storage package. init must run
 * before internal paths resolve, because the internal root stays an empty string until then.
 */
package com.baidu.storage;

import android.app.Application;
import android.os.Environment;

/**
 * 一些常量和环境配置
 */
public class StorageConfig {
    /**
     * 外存储根目录
     */
    private static final String externalStorageRoot= Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 应用内部存储根目录
     */
    private static String internalRoot = "";

    private static boolean initialized = false;
    private static Application application;


    /**
     * 百度根目录
     */
    private static String baiduRoot = externalStorageRoot + "/baidu/";

    /**
     * 缓存任务的最大数目
     */
    private static int maxCacheCount = 6;

    static int getMaxCacheCount() {
        return maxCacheCount;
    }

    public static void init(Application app) {
        // Later calls are ignored, so the first Application passed in wins. The internal root
        // keeps a trailing slash, as the external root does.
        if (!initialized) {
            application = app;
            internalRoot = application.getFilesDir().getAbsolutePath() + "/";
            initialized = true;
        }
    }


    static String getBaiduRoot() {
        return baiduRoot;
    }


    static String getInternalRoot() {
        return internalRoot;
    }

}
