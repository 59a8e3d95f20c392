/*
 * Base for a startup unit whose work goes in onApplicationCreate; the task and module names key
 * the timing maps and the error reports.
 */
package com.baidu.miaoda.yap.core.startup;

import android.app.Application;

public abstract class StartupTask {

    private String mTaskName;

    private String mModuleName;

    public StartupTask(String taskName, String moduleName) {
        mTaskName = taskName;
        mModuleName = moduleName;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public String getTaskName() {
        return mTaskName;
    }

    public abstract void onApplicationCreate(Application application);

}
