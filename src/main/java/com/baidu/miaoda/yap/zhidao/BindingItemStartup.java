/*
 * Forwards name and process to StartupTask, and its onApplicationCreate is empty, so running this
 * task at application start does nothing of its own.
 */
package com.baidu.miaoda.yap.zhidao;

import android.app.Application;

import com.baidu.miaoda.yap.core.startup.StartupTask;

/**
 * Binds the items marked @BindItem in ItemTypeRegistry. No item carries it and nothing reads the
 * registry.
 */
public class BindingItemStartup extends StartupTask {

    public BindingItemStartup(String name, String process) {
        super(name, process);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Nothing is annotated, so there is nothing to register.
    }
}
