/*
 * Application entry point: Tinker's loader builds MiaoDaApplicationLike and forwards lifecycle
 * calls to it, with load verification turned off.
 */
package com.baidu.miaoda.base;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * 由 tinker 加载 MiaoDaApplicationLike 作为实际的应用逻辑
 */
public class MiaoDaApplication extends TinkerApplication {
    public MiaoDaApplication() {
        super(7, "com.baidu.miaoda.base.MiaoDaApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
