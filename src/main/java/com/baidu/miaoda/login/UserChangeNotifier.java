/*
 * Gives login code a single static call that tells DataManagerFactory's instance the app user
 * changed.
 */
package com.baidu.miaoda.login;

import com.baidu.miaoda.contents.DataManagerFactory;

/**
 * 当用户状态发生变化时通知数据模块
 */
public class UserChangeNotifier {

    /**
     * 当用户状态发生变化时调用
     */
    public static void notifyUserChanged() {
        DataManagerFactory.getInstance().onAppUserChanged();
    }
}
