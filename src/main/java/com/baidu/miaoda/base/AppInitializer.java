/*
 * Runs the app's one-time setup and teardown, driven from the application-like lifecycle: initApp
 * at creation, trimMemory and execute under memory pressure, onAppTerminate at shutdown. initApp
 * first works out which process it is in and sets up config and the account manager, because crash
 * reporting, logging and preferences all read the logged-in uid from LoginManager. It then sets up
 * crash reporting, anti-spam, image loading, preferences and a startup hook. Work wanted once per
 * app, such as log upload, data manager registration and the statistics channel, runs only when
 * isMainProcess is true. The account manager set in initAccount is used again by onAppTerminate.
 */
package com.baidu.miaoda.base;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.storage.StorageConfig;
import com.baidu.task.Task;
import com.baidu.common.c.Preferences;
import com.baidu.common.c.a.EncryptedKeyValueStore;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.InflaterHelper;
import com.baidu.common.helper.LogUtils;
import com.baidu.common.klog.KStatUploader;
import com.baidu.common.klog.core.KLogManager;
import com.baidu.crabsdk.CrabSDK;
import com.baidu.imageloader.cache.Logger2;
import com.baidu.imageloader.loader.ImageLoader;
import com.baidu.miaoda.common.net.AntiSpam;
import com.baidu.miaoda.common.net.NetRequestInterceptor;
import com.baidu.miaoda.common.stat.BaseLog;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.miaoda.contents.DataManagerFactory;
import com.baidu.miaoda.event.common.EventSystemReset;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.receiver.DownloadReceiver;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.baidu.miaoda.yap.core.startup.StartupCallback;
import com.baidu.mobstat.StatService;
import com.baidu.sapi2.SapiAccountManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * 应用各模块的初始化与释放
 */
public class AppInitializer implements InflaterHelper.LowMemoryExecutor {

    /**
     * Set by initAccount; onAppTerminate dereferences it, so initApp must have run before
     * teardown.
     */
    private LoginManager accountManager;

    private DownloadReceiver downloadReceiver;

    public String processName = null;
    /**
     * Defaults to true until initApp computes it; the silent-share listener reads this field when
     * the event fires, not when it is registered.
     */
    public boolean isMainProcess = true;

    /**
     * 通过反射停止 java.lang.Daemons.FinalizerWatchdogDaemon 线程
     */
    private void disableFinalizerWatchdog() {
        // Returns at once above API level 25, so the reflective stop below only runs on 25 and
        // lower.
        if (Build.VERSION.SDK_INT > 25) {
            return;
        }

        // Private runtime classes are reached by reflection; any failure, such as a class or field
        // missing on a given runtime, is caught and printed, leaving the daemon running.
        try {
            Class<?> finalizerWatchdogDaemonClass = Class.forName(
                    "java.lang.Daemons$FinalizerWatchdogDaemon");
            Field field = finalizerWatchdogDaemonClass.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object finalizerWatchdogDaemon = field.get(null);

            Class<?> dClazz = Class.forName("java.lang.Daemons$Daemon");
            Method stopM = dClazz.getDeclaredMethod("stop");
            stopM.setAccessible(true);
            Field threadField = dClazz.getDeclaredField("thread");
            threadField.setAccessible(true);
            Object thread = threadField.get(finalizerWatchdogDaemon);

            Method isRunM = dClazz.getDeclaredMethod("isRunning");
            isRunM.setAccessible(true);
            // Only a daemon that reports itself running is stopped, and the thread reference read
            // before stop() is written back afterwards.
            if ((Boolean) isRunM.invoke(finalizerWatchdogDaemon)) {
                stopM.invoke(finalizerWatchdogDaemon);
                threadField.set(finalizerWatchdogDaemon, thread);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 统计crash信息
     */
    private void initCrashReporting(final Application application, String processName) {
        // matches needs the whole upper-cased version to end in DEV, QA or BETA after at least one
        // character: a version ending in -beta gives true and screenshots are collected, a plain
        // numeric version or bare BETA gives false.
        boolean isDebug = AppConfig.getVersionName().toUpperCase().matches(".+(DEV|QA|BETA)");
        CrabSDK.setCollectScreenshot(isDebug);
        CrabSDK.setEnableLog(AppEnvironment.isDebuggable());
        CrabSDK.setChannel(AppConfig.getAssetChannel());
        CrabSDK.setDebugMode(AppEnvironment.isDebuggable());
        CrabSDK.setSendPrivacyInformation(true);
        CrabSDK.setAppVersionName(AppConfig.getVersionName());
        String uid = LoginManager.getInstance().getUid();
        String userName = LoginManager.getInstance().getUsername();
        // User id and name are attached only when the uid is non-empty; this relies on initAccount
        // having run earlier in initApp.
        if (!TextUtils.isEmpty(uid)) {
            CrabSDK.setUid(uid);
            CrabSDK.setUserName(userName);
        }
        // Custom keys are set after init, tagging reports with the process name and CPU ABI.
        CrabSDK.init(application, "YOUR_CRAB_APP_KEY");
        CrabSDK.openNativeCrashHandler();
        CrabSDK.setUsersCustomKV("PROCESS", processName);
        CrabSDK.setUsersCustomKV("PROCESSOR", Build.CPU_ABI);
    }

    private void unregisterReceivers(final Application application) {
        if (downloadReceiver != null) {
            application.unregisterReceiver(downloadReceiver);
        }
    }

    private void initLogging(Application application) {
        // init klog uploader
        KStatUploader.getInstance().init(application, AppConfig.reportUrl, AppConfig.ruleUrl, AppConfig.getChannel(),
                AppConfig.getAssetChannel(), AppConfig.getVersionName(), AppConfig.getVersionCode());

        // isMainProcess is always true here, since initApp only calls this inside its main-process
        // branch.
        KLogManager.getInstance().register(KStatUploader.getInstance()).init(application, "miaoda", isMainProcess);
        KLogManager.getInstance().setKeys(LoginManager.getInstance().getUid(), LoginManager.getInstance().getDisplayName());
    }

    private void initCommonSdk(Application application) {
        EncryptedKeyValueStore.Builder builder = new EncryptedKeyValueStore.Builder(application);
        builder.setPassword("com.baidu.miaoda");
        // The uid read at this moment becomes the key suffix, so it reflects the login state at
        // startup.
        Preferences.init(builder.build());
        Preferences.setKeySuffix(LoginManager.getInstance().getUid());
    }

    public void trimMemory(int level) {
        // 内存紧张时释放图片内存缓存
        if (level >= 10) {
            ImageLoader.getInstance().trimMemoryCache();
            Runtime.getRuntime().gc();
        }
    }

    public void onAppTerminate(Application application) {
        // Teardown only acts in the main process, matching the main-process-only registration in
        // initApp.
        if (isMainProcess) {
            unregisterReceivers(application);
            DataManagerFactory.getInstance().unregister();
            accountManager.unregisterSilentShareListener();
            BaseLog.flush();
        }
    }

    /**
     * 应用初始化
     */
    public void initApp(Application application) {
        disableFinalizerWatchdog();
        // Needed before crash reporting below, which tags reports with the process name.
        processName = AppEnvironment.getCurrentProcessName(application);
        // The storage root must be known before the log uploader's first write below.
        StorageConfig.init(application);
        // AppConfig is set up before anything reads version names or channels; initAccount follows
        // so later uid reads find an initialised LoginManager.
        AppConfig.init(application);
        initAccount(application);
        // A null or empty process name counts as the main process; any other name, such as one
        // with a :remote suffix, does not.
        isMainProcess = (TextUtils.isEmpty(processName)) || (processName.equals("com.baidu.miaoda"));
        initCrashReporting(application, processName);
        AntiSpam.init(application, isMainProcess);
        // close ImageLoader2's verbose logging
        Logger2.enabled = false;
        ImageLoader.getInstance().init(application);
        initCommonSdk(application);

        // init miaoda yap startup thing
        try {
            // The startup invoker is loaded by name and run with a null callback; any exception,
            // including the class being absent, is logged and initialisation carries on.
            Class<?> startupInvoker = Class.forName("com.baidu.miaoda.yap.StartupInvoker");
            Constructor<?> constructor = startupInvoker.getConstructor(Application.class);
            Method invokeMethod = startupInvoker.getDeclaredMethod("invoke",
                    StartupCallback.class);
            invokeMethod.invoke(constructor.newInstance(application), (StartupCallback)
                    null);
        } catch (Exception e) {
            LogUtils.error("MiaoDaApplication", e.getMessage(), e);
        }

        if (isMainProcess) {
            // preload data managers in background
            DataPreloader.preloadDataManagers();

            BaseLog.init(application);
            initLogging(application);
            NetRequestInterceptor.init(application);
            DataManagerFactory.getInstance().register();
            AntiSpam.syncSign();

            // The statistics channel is set off the calling thread and its completion is not
            // awaited.
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() {
                    StatService.setAppChannel(application, AppConfig.getAssetChannel(), true);
                    return null;
                }
            });
        }
    }

    /**
     * Public so it can run on its own; initApp calls it before computing isMainProcess.
     */
    public void initAccount(Application application) {
        accountManager = LoginManager.getInstance();
        accountManager.init2(application, "miaoda", "1",
                "YOUR_ACCOUNT_APP_KEY",
                AppEnvironment.isDebuggable(), 0, "YOUR_WECHAT_APP_ID");

        accountManager.registerSilentShareListener(new SapiAccountManager.SilentShareListener() {
            @Override
            public void onSilentShare() {
                // Reset events go out only when logged in and in the main process.
                if (LoginManager.getInstance().isLogin2() && isMainProcess) {
                    EventInvoker.notifyAll(EventSystemReset.class).onAppUserChanged();
                }
            }
        });
    }


    /**
     * Low-memory callback from InflaterHelper: the same trim as trimMemory, but with no level
     * check.
     */
    @Override
    public void execute() {
        ImageLoader.getInstance().trimMemoryCache();
        Runtime.getRuntime().gc();
    }
}
