/*
 * Holds the real application logic that Tinker loads. On base-context attach it installs MultiDex,
 * publishes the application globally, sets up Tinker and creates the AppInitializer; later
 * lifecycle callbacks forward to that initializer.
 */
package com.baidu.miaoda.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.baidu.common.helper.AppGlobals;
import com.baidu.miaoda.base.tinker.listener.TinkerLoadListener;
import com.baidu.miaoda.base.tinker.listener.TinkerPatchListener;
import com.baidu.miaoda.base.tinker.patch.TinkerPatchHelper;
import com.baidu.miaoda.base.tinker.util.TinkerManager;
import com.tencent.tinker.loader.app.ApplicationLike;

public class MiaoDaApplicationLike extends ApplicationLike {

    /**
     * 此类负责实际的初始化工作
     */
    public static AppInitializer sPrototype;

    public MiaoDaApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /*********************************第一部分，热修复相关初始化*******************************************/

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Installed before any other code here, so classes in secondary dex files can load.
        MultiDex.install(base);

        // Set before Tinker setup and AppInitializer, since code such as cache clearing and crash
        // handling reads AppGlobals.context.
        AppGlobals.application = getApplication();
        AppGlobals.context = getApplication();

        /***************tinker热修复初始化begin ***********/

        TinkerManager.setApplicationLike(this);
        TinkerManager.initTinker();
        TinkerManager.setTinkerEnabled(true);
        // send Tinker's log through the app's logger
        com.tencent.tinker.lib.tinker.TinkerInstaller.setLogIml(new TinkerPatchListener());
        // set load listener
        TinkerPatchHelper.setLoadListener(new TinkerLoadListener());
        TinkerManager.init(base);
        TinkerManager.attachLoader(this);
        com.tencent.tinker.lib.tinker.Tinker.with(getApplication());

        /***************tinker热修复初始化end ***********/
        sPrototype = new AppInitializer();
    }

    /*********************************第二部分，正式初始化逻辑*******************************************/


    @Override
    public void onCreate() {
        super.onCreate();
        sPrototype.initApp(getApplication());
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // Forwards teardown, which only acts in the main process.
        sPrototype.onAppTerminate(getApplication());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The level is passed unchanged; AppInitializer acts only on levels 10 and above.
        sPrototype.trimMemory(level);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        // Lets code holding this ApplicationLike register lifecycle callbacks on the real
        // Application.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }
}
