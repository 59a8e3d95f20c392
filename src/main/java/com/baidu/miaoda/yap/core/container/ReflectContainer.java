package com.baidu.miaoda.yap.core.container;

import java.util.LinkedHashMap;
import java.util.Map;

import org.a.a_2;
import org.a.b_2;

/**
 * 类描述:反射容器
 */

public class ReflectContainer<T> {

    private Map<String, T> mData = new LinkedHashMap<>();

    /**
     * Returns the cached value for target, or builds one through a_2 and caches it. When b_2 is
     * thrown, null is returned and nothing is cached, so the next call tries again.
     */
    public T get(String target) {
        T value = mData.get(target);
        if (value == null) {
            try {
                value = a_2.a(target).b().a();
                mData.put(target, value);
            } catch (b_2 e) {
                value = null;
            }
        }
        return value;
    }

    public void put(String target, T t) {
        mData.put(target, t);
    }

}
