/*
 * Builds File objects for files and directories under one base path. The base path is put in front
 * of each requested sub-directory, and the inherited resolveDir then picks the storage root and
 * handles directory creation.
 */
package com.baidu.storage;

import android.text.TextUtils;

import java.io.File;

/**
 * 代表一个存储根目录，可以通过此获得文件对象
 * 根据dir和name创建可存放文件的目录和文件对象
 */
public class StorageDirectory extends BaseStorageDir {
    private String basePath;

    public StorageDirectory(String rootDirName) {
        this.basePath = rootDirName;
    }

    /**
     * 在dir路径下创建名为name的文件对象
     * @param dir       指定的子目录
     * @param name      文件名
     * @param isAutoCreateDir   目录不存在时是否自动创建
     * @param isAutoSwithExternalStorage    是否优先将文件对象放在外部存储设备
     * @return  如果成功返回新建的File对象，否则返回null
     */
    public File getFile(final String dir, final String name, boolean isAutoCreateDir,
            boolean isAutoSwithExternalStorage) {
        File file = null;
        if (null != name) {
            // For basePath "cache", dir "img" and name "a.dat", the path becomes root +
            // "cache/img/a.dat". With an empty basePath, dir is used alone. If the directory
            // cannot be resolved, the result is null.
            String path = !TextUtils.isEmpty(basePath) ? (basePath + "/" + dir) : dir;
            path = this.resolveDir(path, isAutoCreateDir, isAutoSwithExternalStorage);
            if (null != path) {
                file = new File(path + name);
            }
        }
        return file;
    }

    /**
     * 获取子目录对象，如果指定的子目录存在，返回目录File对象，否则返回null
     * @param subDir 文件所在的子目录
     * @param isAutoCreateDir   目录不存在时是否自动创建
     * @param isAutoSwithExternalStorage    是否优先将文件对象放在外部存储设备
     * @return  返回目录File对象
     */
    public File getDirectory(final String subDir, boolean isAutoCreateDir,
            boolean isAutoSwithExternalStorage) {
        String path = !TextUtils.isEmpty(basePath) ? (basePath + "/" + subDir) : subDir;
        path = this.resolveDir(path, isAutoCreateDir, isAutoSwithExternalStorage);
        // Unlike getFile, this method does no name check. A null result means the directory is
        // missing and was not, or could not be, created.
        return (null == path) ? null : new File(path);
    }


}
