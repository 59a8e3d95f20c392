package com.baidu.storage;

import java.io.File;

/**
 * 文件接受器
 */
public interface FileAcceptor {
    /**
     * 是否接受该文件
     */
    public boolean accept(File file);


}
