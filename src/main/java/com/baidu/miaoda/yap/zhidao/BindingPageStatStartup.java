/*
 * A StartupTask whose constructor only forwards name and process and whose onApplicationCreate is
 * empty, so it registers nothing with ZhidaoStat when run.
 */
package com.baidu.miaoda.yap.zhidao;

import android.app.Application;

import com.baidu.miaoda.yap.core.startup.StartupTask;

/**
 * Registers the pages marked @BindStat with ZhidaoStat. None carries it; the three stat pages are
 * registered by com.baidu.miaoda.Startup.
 */
public class BindingPageStatStartup extends StartupTask {

    public BindingPageStatStartup(String name, String process) {
        super(name, process);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Nothing is annotated, so there is nothing to register.
    }
}
