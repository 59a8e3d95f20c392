/*
 * Creates the topic and user data managers on a background task so startup does not wait for them;
 * AppInitializer calls it only in the main process.
 */
package com.baidu.miaoda.base;

import com.baidu.task.Task;
import com.baidu.miaoda.contents.DataManagerFactory;
import com.baidu.miaoda.contents.table.manager.TopicDataManager;
import com.baidu.miaoda.contents.table.manager.UserDataManager;

import java.util.concurrent.Callable;

/**
 * 在后台任务中预先创建数据管理器
 */
public class DataPreloader {

    public static void preloadDataManagers() {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                DataManagerFactory.getInstance().createDataManager(TopicDataManager.class);
                DataManagerFactory.getInstance().createDataManager(UserDataManager.class);
                return null;
            }
        });
    }
}
