/*
 * Looks up event dispatchers by the caller's package: a class in com.foo resolves
 * com.foo.EventBindingNotifyAll or com.foo.EventBindingNotifyTail, cast unchecked to the requested
 * type.
 */
package com.baidu.miaoda.yap.core;

import com.baidu.miaoda.yap.core.container.ReflectContainer;

public class EventInvoker {
    private static ReflectContainer<Object> sEventContainer = new ReflectContainer<>();

    public static <T> T notifyAll(Class<T> clazz) {
        return (T) sEventContainer.get(clazz.getPackage().getName() + ".EventBindingNotifyAll");
    }

    public static <T> T notifyTail(Class<T> clazz) {
        return (T) sEventContainer.get(clazz.getPackage().getName() + ".EventBindingNotifyTail");
    }
}
