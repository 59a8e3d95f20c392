/*
 * Lists the runtime permissions asked for up front as one shared static array that callers read
 * directly.
 */
package com.baidu.miaoda.share;

import android.Manifest;

/**
 * The runtime permissions the app needs before its first screen: storage for the caches and the
 * phone state for the stats. Recording and the camera are asked for where they are used.
 */
public class Permissions {
    public static final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
