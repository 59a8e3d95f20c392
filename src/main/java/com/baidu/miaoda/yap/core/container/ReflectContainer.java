package com.baidu.miaoda.yap.core.container;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joor.Reflect;
import org.joor.ReflectException;

/**
 * 类描述:反射容器
 */

public class ReflectContainer<T> {

    private Map<String, T> mData = new LinkedHashMap<>();

    /**
     * Returns the cached value for target, or builds one through Reflect and caches it. On a
     * ReflectException, null is returned and nothing is cached, so the next call tries again.
     */
    public T get(String target) {
        T value = mData.get(target);
        if (value == null) {
            try {
                value = Reflect.on(target).create().get();
                mData.put(target, value);
            } catch (ReflectException e) {
                value = null;
            }
        }
        return value;
    }

    public void put(String target, T t) {
        mData.put(target, t);
    }

}
