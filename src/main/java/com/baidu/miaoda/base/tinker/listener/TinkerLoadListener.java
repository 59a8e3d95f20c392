/*
 * A load reporter that adds nothing to Tinker's DefaultLoadReporter beyond taking its context from
 * AppGlobals at construction.
 */
package com.baidu.miaoda.base.tinker.listener;

import com.baidu.common.helper.AppGlobals;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * 补丁加载结果监听，作为 tinker 的 LoadReporter 安装。Built on AppGlobals.context, so that must be
 * set first.
 */
public class TinkerLoadListener extends DefaultLoadReporter {

    public TinkerLoadListener() {
        super(AppGlobals.context);
    }
}
