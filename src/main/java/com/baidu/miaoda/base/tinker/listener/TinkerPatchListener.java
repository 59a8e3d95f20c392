/*
 * Routes Tinker's log calls to LogUtils: each level maps to the matching LogUtils method, and
 * printErrStackTrace passes the throwable on as well.
 */
package com.baidu.miaoda.base.tinker.listener;

import com.baidu.common.helper.LogUtils;
import com.tencent.tinker.lib.util.TinkerLog;

/**
 * tinker 日志输出到 LogUtils（只在 debuggable 时输出）。Messages are format strings; without
 * arguments they are written as they are.
 */
public class TinkerPatchListener implements TinkerLog.TinkerLogImp {

    /**
     * Skipping String.format when there are no arguments keeps a message such as "100% done" from
     * being read as a format pattern.
     */
    private static String format(String format, Object... params) {
        return params == null || params.length == 0 ? format : String.format(format, params);
    }

    @Override
    public void v(String tag, String format, Object... params) {
        LogUtils.verbose(tag, format(format, params));
    }

    @Override
    public void i(String tag, String format, Object... params) {
        LogUtils.info(tag, format(format, params));
    }

    @Override
    public void w(String tag, String format, Object... params) {
        LogUtils.warn(tag, format(format, params));
    }

    @Override
    public void d(String tag, String format, Object... params) {
        LogUtils.debug(tag, format(format, params));
    }

    @Override
    public void e(String tag, String format, Object... params) {
        LogUtils.error(tag, format(format, params));
    }

    /**
     * The formatted message and the throwable both go to LogUtils.error, so the stack trace is
     * logged at error level.
     */
    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... params) {
        LogUtils.error(tag, format(format, params), tr);
    }
}
