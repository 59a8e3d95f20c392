/*
 * Abstract holder that stores a layout id and takes Resources from the global application context
 * when it is built.
 */
package com.baidu.core;

import android.content.res.Resources;

import com.baidu.common.helper.AppGlobals;

public abstract class BaseItemHolder<T extends BaseModel2, V> {
    protected Resources resources;

    private int layoutId;

    public BaseItemHolder(int layoutId) {
        this.layoutId = layoutId;

        resources = AppGlobals.context.getResources();
    }
}
