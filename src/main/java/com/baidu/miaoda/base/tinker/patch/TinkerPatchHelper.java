/*
 * Holds the load reporter that TinkerManager.attachLoader picks up, and clears or disables the
 * installed Tinker through the context stored by TinkerManager.init, so init must have run before
 * either clean method.
 */
package com.baidu.miaoda.base.tinker.patch;

import com.baidu.miaoda.base.tinker.listener.TinkerLoadListener;
import com.baidu.miaoda.base.tinker.util.TinkerManager;
import com.tencent.tinker.lib.tinker.Tinker;

/**
 * 补丁相关操作：加载监听与补丁清理
 */
public class TinkerPatchHelper {

    /**
     * Null until setLoadListener runs; attachLoader then falls back to a DefaultLoadReporter.
     */
    private static TinkerLoadListener sLoadListener;

    /**
     * Must be set before TinkerManager.attachLoader, which hands it to Tinker as its load reporter.
     */
    public static void setLoadListener(TinkerLoadListener listener) {
        sLoadListener = listener;
    }

    public static TinkerLoadListener getLoadListener() {
        return sLoadListener;
    }

    /**
     * 删除补丁目录。Does nothing before Tinker is installed.
     */
    public static void cleanPatch() {
        if (Tinker.isTinkerInstalled()) {
            Tinker.with(TinkerManager.getContext()).cleanPatch();
        }
    }

    /**
     * 关闭当前进程的 tinker 并删除补丁
     */
    public static void cleanTinker() {
        if (Tinker.isTinkerInstalled()) {
            Tinker tinker = Tinker.with(TinkerManager.getContext());
            tinker.cleanPatch();
            // Both steps run on the one Tinker instance; cleanPatch above only deletes and leaves
            // Tinker enabled.
            tinker.setTinkerDisable();
        }
    }
}
