/*
 * Looks up a value of the given type by name, serving as the extra source for injectors.
 */
package com.baidu.miaoda.yap.core;

public interface Finder {
    <T> T find(Class<T> targetType, String name);
}
