/*
 * Declares an abstract provider whose subclasses supply the FragmentProvider session.
 */
package com.baidu.miaoda.common.api;

import com.baidu.miaoda.base.FragmentProvider;

public abstract class ConfigProvider {
    public abstract FragmentProvider getSession();
}
