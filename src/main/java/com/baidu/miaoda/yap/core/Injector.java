/*
 * Fills an instance from a Finder; ExtraBinder returns the map as its invalid list.
 */
package com.baidu.miaoda.yap.core;

import java.util.Map;

public interface Injector<T> {
    Map<String, Object> inject(T instance, Finder finder);
}
