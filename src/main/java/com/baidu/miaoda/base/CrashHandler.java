/*
 * Handles uncaught exceptions for crash recovery and reporting. On each crash it first checks
 * whether a Tinker patch is the likely cause, clearing the patch after repeated fast crashes or
 * after a specific class-resolution error. It then hands the crash to the common crash library,
 * gathers version and Build fields into extraInfo and appends a report to a log file on external
 * storage. Finally it either passes the crash to the handler that was default when this object was
 * built, in debuggable builds, or kills its own process. extraInfo is filled by collectDeviceInfo
 * and read by saveCrashLog, so collection must come first.
 */
package com.baidu.miaoda.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.common.helper.AppGlobals;
import com.baidu.common.helper.Charsets;
import com.baidu.common.helper.LogUtils;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.miaoda.base.tinker.patch.TinkerPatchHelper;
import com.baidu.miaoda.base.tinker.util.TinkerExceptionChecker;
import com.baidu.miaoda.base.tinker.util.TinkerManager;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.storage.request.StorageRequest;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * 保存错误信息
     **/
    private Map<String, String> extraInfo = new HashMap<String, String>();

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Captured when this object is constructed, so it holds whatever handler was the default
     * before this one.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler =
            Thread.getDefaultUncaughtExceptionHandler();

    /**
     * 自定义错误报告
     *
     * @param throwable Throwable异常的子类
     * @return 返回错误报告文件名称，写入失败时返回null
     */
    private String saveCrashLog(Throwable throwable) {
        String logfile = null;
        FileOutputStream outstream = null;

        String timestamp = dateFormat.format(new Date());
        StringBuffer errlog = new StringBuffer();

        // Report layout: a header line with the timestamp, one key=value line per extraInfo entry
        // in HashMap order, then the stack traces.
        errlog.append("<=======================")
                .append(timestamp)
                .append("=======================>\n");

        //field
        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            errlog.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        //exception
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // After the full trace, each cause in the chain is printed again on its own, in order from
        // outer to innermost.
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        errlog.append(writer.toString());

        try {
            // Writes only when external storage is mounted, otherwise nothing is written but the
            // name is still returned; append mode makes reports accumulate across crashes, and
            // bytes use the platform default charset.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String pathDir = "/sdcard/miaoda/";
                File dir = new File(pathDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                logfile = "/sdcard/miaoda/fatal_error.log";
                outstream = new FileOutputStream(logfile, true);
                outstream.write(errlog.toString().getBytes());
                outstream.close();
                outstream = null;
            }

        } catch (Exception e) {
            LogUtils.error("UExceptionHandler", "an error occured while writing file...", e);
            // A write failure is logged and yields null; the finally block then closes any stream
            // the failure left open.
            return null;
        } finally {
            if (outstream != null) {
                try {
                    outstream.close();
                    outstream = null;
                } catch (Exception e) {
                    LogUtils.error("UExceptionHandler", "an error occured while writing file...", e);
                } finally {
                    outstream = null;
                }
            }
        }

        // Returns the bare file name, not the path; uncaughtException ignores the result.
        return "fatal_error.log";
    }

    /**
     * 处理tinker热更新后启动即崩溃的情况：
     * 补丁进程启动10秒内崩溃时记录次数，次数达到3次时清除补丁
     */
    private boolean fixTinkerCrash() {
        boolean fixed = false;

        ApplicationLike tinkerAppLike = TinkerManager.getApplicationLike();
        if (tinkerAppLike != null) {
            Application app = tinkerAppLike.getApplication();
            if (app != null && TinkerApplicationHelper.isTinkerLoadSuccess(tinkerAppLike)) {
                // 启动时间小于10s并且当前的进程就是被tinker处理过的进程(这个进程有补丁)
                long applicationStartElapsedTime =
                        SystemClock.elapsedRealtime() - tinkerAppLike.getApplicationStartElapsedTime();
                // Only crashes less than 10000 ms after start count as fast; elapsed realtime
                // keeps wall-clock changes out of the measure.
                if (applicationStartElapsedTime < 10000) {
                    String currentVersion = TinkerApplicationHelper.getCurrentVersion(tinkerAppLike);
                    if (!ShareTinkerInternals.isNullOrNil(currentVersion)) {
                        // The counter is kept per patch version in multi-process shared
                        // preferences, so a new patch version starts again from 0.
                        SharedPreferences sp = app.getSharedPreferences(
                                "tinker_share_config",
                                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

                        int tinkerFastCrashCount = sp.getInt(currentVersion, 0) + 1;
                        // Trace: the first fast crash stores 1, the second stores 2, the third
                        // computes 3, reaches the limit and cleans the patch without storing the
                        // count.
                        if (tinkerFastCrashCount >= 3) {
                            TinkerPatchHelper.cleanPatch();
                            TinkerApplicationHelper.cleanPatch(tinkerAppLike);
                            TinkerLog.e("UExceptionHandler",
                                    "tinker has fast crash more than "
                                            + tinkerFastCrashCount
                                            + ", we just clean patch!");
                            fixed = true;
                        } else {
                            // commit writes synchronously, so the count is on disk before the
                            // process is killed.
                            sp.edit().putInt(currentVersion, tinkerFastCrashCount).commit();
                            TinkerLog.e("UExceptionHandler",
                                    "tinker has fast crash "
                                            + tinkerFastCrashCount
                                            + " times");
                        }
                    }
                }
            }
        }
        return fixed;
    }

    /**
     * 异常可能由补丁导致（如 xposed 冲突），此时清除 tinker
     */
    private void handleTinkerException(Throwable throwable) {
        // 除了tinker自己产生的异常我们不处理其他异常
        boolean hasCrashHold = false;
        // Nothing happens unless an ApplicationLike with a live Application is registered and the
        // patch loaded successfully.
        ApplicationLike tinkerAppLike = TinkerManager.getApplicationLike();
        Application app = tinkerAppLike != null ? tinkerAppLike.getApplication() : null;
        if (app != null) {
            if (TinkerApplicationHelper.isTinkerLoadSuccess(tinkerAppLike)) {
                Throwable throwableWrapper = throwable;
                // Walks the throwable and its causes; once the checker flags any one as a Tinker
                // crash, hasCrashHold stays true for every deeper cause, and only an
                // IllegalAccessError with the given message at or below that point triggers
                // cleanup.
                while (throwableWrapper != null) {
                    if (!hasCrashHold) {
                        hasCrashHold = TinkerExceptionChecker.isTinkerCrash(throwableWrapper);
                    }
                    // 只有有异常了并且跟tinker有关系的
                    if (hasCrashHold) {
                        // 出现类重复定义的话，我们可以确定这个是因为有xpose模块导致的
                        boolean handled = false;
                        if (throwableWrapper instanceof IllegalAccessError
                                && throwableWrapper.getMessage()
                                .contains(
                                        "Class ref in pre-verified class resolved to unexpected implementation")) {
                            // 先关闭tinker
                            TinkerPatchHelper.cleanTinker();
                            TinkerLog.e("UExceptionHandler", "have xposed: just clean tinker");
                            handled = true;
                        }

                        // Cleanup kills the other processes, removes the patch and disables Tinker
                        // through shared preferences, then the walk stops.
                        if (handled) {
                            ShareTinkerInternals.killAllOtherProcess(app);
                            TinkerApplicationHelper.cleanPatch(tinkerAppLike);
                            ShareTinkerInternals.setTinkerDisableWithSharedPreferences(app);
                            return;
                        }
                    }
                    throwableWrapper = throwableWrapper.getCause();
                }
            } else {
                TinkerLog.w("UExceptionHandler", "tinker is not loaded");
            }
        } else {
            TinkerLog.w("UExceptionHandler", "applicationlike is null");
        }
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context context) {
        // Missing package info is logged and skipped; the Build fields are still collected.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                extraInfo.put("versionName", versionName);
                extraInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error("UExceptionHandler", "an error occured when collect package info", e);
        }

        // Each declared Build field is read statically by name; a field whose read or toString
        // fails, such as one with a null value, is logged and skipped. Repeated calls overwrite
        // the same keys.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                extraInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                LogUtils.error("UExceptionHandler", "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // tinker 补丁启动即崩溃的处理
        fixTinkerCrash();
        // tinker 与 xposed 冲突的处理
        handleTinkerException(throwable);

        // The Tinker checks run before this, so patch cleanup is already done even if a later step
        // fails.
        com.baidu.common.crash.CrashHandler.getInstance().handleException(thread, throwable);

        // Must precede saveCrashLog, which writes extraInfo into the report; AppGlobals.context
        // must be set by then.
        collectDeviceInfo(AppGlobals.context);
        saveCrashLog(throwable);
        // In debuggable builds with a previous handler, the trace is also stored under debug,
        // named by month-day hour:minute, a dash and the exception's simple name such as
        // NullPointerException, before that handler takes over; otherwise the process kills itself
        // without calling it.
        if (AppEnvironment.isDebuggable() && defaultHandler != null) {
            StorageRequest request = new StorageRequest("debug",
                    TimeUtil.formatDate("MM-dd HH:mm", new Date()) + "-" + throwable.getClass().getSimpleName(),
                    StorageRequest.Operation.WRITE_FORCE);
            request.setContent(Log.getStackTraceString(throwable).getBytes(Charsets.UTF_8));
            request.execute();
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
