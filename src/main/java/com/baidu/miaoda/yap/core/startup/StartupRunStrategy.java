/*
 * Shared contract for the ways a batch of tasks can be run.
 */
package com.baidu.miaoda.yap.core.startup;

import android.app.Application;

import java.util.List;

public abstract class StartupRunStrategy {

    public abstract void run(Application application, List<StartupTask> tasks);

}
