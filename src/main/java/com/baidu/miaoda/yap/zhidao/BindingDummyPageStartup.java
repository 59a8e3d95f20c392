/*
 * Passes name and process to StartupTask and leaves onApplicationCreate empty, so scheduling this
 * task has no effect of its own at application start.
 */
package com.baidu.miaoda.yap.zhidao;

import android.app.Application;

import com.baidu.miaoda.yap.core.startup.StartupTask;

/**
 * Registers the pages marked @BindDummyList. No page carries it and nothing reads such a registry.
 */
public class BindingDummyPageStartup extends StartupTask {

    public BindingDummyPageStartup(String name, String process) {
        super(name, process);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Nothing is annotated, so there is nothing to register.
    }
}
