/*
 * Keeps process-wide Tinker state in static fields: the ApplicationLike from setApplicationLike
 * and the Context from init. initTinker installs the crash handler, attachLoader installs Tinker
 * with the reporter from TinkerPatchHelper or a default one, and setTinkerEnabled configures
 * UpgradePatchRetry. setApplicationLike must run before setTinkerEnabled, and init before anything
 * that reads getContext, because both fields stay null until then.
 */
package com.baidu.miaoda.base.tinker.util;

import android.app.Application;
import android.content.Context;

import com.baidu.common.helper.LogUtils;
import com.baidu.miaoda.base.CrashHandler;
import com.baidu.miaoda.base.tinker.patch.TinkerPatchHelper;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * 管理 tinker 的安装，保存 ApplicationLike 供崩溃处理和补丁清理使用
 */
public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";

    /**
     * Static and unsynchronised; set during start-up and read afterwards.
     */
    private static ApplicationLike sApplicationLike;
    private static Context sContext;

    public static void setApplicationLike(ApplicationLike applicationLike) {
        sApplicationLike = applicationLike;
    }

    public static ApplicationLike getApplicationLike() {
        return sApplicationLike;
    }

    /**
     * The context given to init, used to reach the installed Tinker.
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * 安装崩溃处理（补丁启动即崩溃保护）。Another CrashHandler already in place (an earlier start
     * in the same process) is kept, so handlers do not stack.
     */
    public static void initTinker() {
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        }
    }

    /**
     * Lets Tinker retry applying a patch whose patch process died before it finished.
     */
    public static void setTinkerEnabled(boolean enabled) {
        // sApplicationLike is dereferenced directly, so this throws NullPointerException if
        // setApplicationLike has not been called.
        UpgradePatchRetry.getInstance(sApplicationLike.getApplication()).setRetryEnable(enabled);
    }

    public static void init(Context context) {
        // Only stores the context; nothing else is initialised here.
        sContext = context;
    }

    /**
     * 安装 tinker，加载结果报告给 TinkerPatchHelper 中设置的监听。A process installs Tinker once:
     * a second install throws, and Robolectric keeps Tinker's static state between tests, so an
     * installed Tinker is left as it is.
     */
    public static void attachLoader(ApplicationLike applicationLike) {
        if (Tinker.isTinkerInstalled()) {
            LogUtils.warn(TAG, "tinker is already installed");
            return;
        }
        Application app = applicationLike.getApplication();
        // TinkerPatchHelper.setLoadListener must already have run for the custom
        // TinkerLoadListener to be used; otherwise a DefaultLoadReporter on the same Application
        // takes its place.
        LoadReporter loadReporter = TinkerPatchHelper.getLoadListener();
        if (loadReporter == null) {
            loadReporter = new DefaultLoadReporter(app);
        }
        // Patch reporting, the patch listener, the result service and the upgrade patch are always
        // Tinker's defaults; only the load reporter can be swapped.
        TinkerInstaller.install(applicationLike, loadReporter, new DefaultPatchReporter(app),
                new DefaultPatchListener(app), DefaultTinkerResultService.class, new UpgradePatch());
    }
}
