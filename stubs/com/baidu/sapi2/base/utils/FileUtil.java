// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2.base.utils;

import java.io.File;

public class FileUtil {
    public static boolean isFileExist(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
