/*
 * Callback through which presenters report network and request errors.
 */
package com.baidu.miaoda.core.base;

import com.baidu.net.NetException;

public interface BaseView {
    void onError(NetException exception);
}
