/*
 * Resolves a sub-directory name to an absolute directory path on external or app-internal storage,
 * and can create that directory.
 */
package com.baidu.storage;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public abstract class BaseStorageDir {

    protected boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
    
    /**
     * 解析子目录的完整路径，目录不存在且无法创建时返回null
     */
    protected String resolveDir(String subDir, boolean isAutoCreateDir, boolean isAutoSwithExternalStorage) {
        String dir = null;
        // External storage is used only when the caller prefers it and the state is exactly
        // MEDIA_MOUNTED; otherwise the internal root is used. A non-empty subDir gets a trailing
        // '/', so callers can append a file name directly.
        if (isAutoSwithExternalStorage && this.isExternalStorageMounted()) {
            if (!TextUtils.isEmpty(subDir)) {
                dir = StorageConfig.getBaiduRoot() + subDir + "/";
            } else {
                dir = StorageConfig.getBaiduRoot();
            }
        } else {
            if (!TextUtils.isEmpty(subDir)) {
                dir = StorageConfig.getInternalRoot() + subDir + "/";
            } else {
                dir = StorageConfig.getInternalRoot();
            }
        }
        File dirPath = new File(dir);
        // A path that already exists is returned as is. A missing path gives null unless creation
        // is allowed and mkdirs succeeds.
        if (!dirPath.exists()) {
            if (isAutoCreateDir) {
               if (!dirPath.mkdirs()) {
                   dir = null;
               }
            } else {
                dir = null;
            }
            
        }
        return dir;
    }
}
