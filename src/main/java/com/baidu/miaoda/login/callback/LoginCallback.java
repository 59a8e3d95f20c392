/*
 * Serializable callback through which login outcomes reach the caller: a cancel, or an attached
 * state listener.
 */
package com.baidu.miaoda.login.callback;

import com.baidu.miaoda.login.listener.StateListener;

import java.io.Serializable;

public interface LoginCallback extends Serializable {

    void onCancel();

    void onStateListenerAttached(StateListener listener);
}
