/*
 * Callback reporting whether the user is now logged in.
 */
package com.baidu.miaoda.login.listener;

public interface StateListener {

    void onStateChanged(boolean isLogin);
}
