/*
 * A StartupTask that passes its name and process to the base class and does nothing when the
 * application is created; running it changes no state.
 */
package com.baidu.miaoda.yap.zhidao;

import android.app.Application;

import com.baidu.miaoda.yap.core.startup.StartupTask;

/**
 * Registers the controllers marked @BindController. No class carries it; presenters come from
 * createPresenter().
 */
public class BindingControllerStartup extends StartupTask {

    public BindingControllerStartup(String name, String process) {
        super(name, process);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Nothing is annotated, so there is nothing to register.
    }
}
