/*
 * Keeps one CompositionProvider for each pair of class and integer type, and gives each new
 * binding an id from a shared counter. bindItem fills both maps together and creates the per-class
 * arrays the first time a class is seen.
 */
package com.baidu.core;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.baidu.common.a.CompositionProvider;

import java.util.concurrent.atomic.AtomicInteger;

public class ItemTypeRegistry {
    private static android.support.v4.util.ArrayMap<Class, SparseArray<CompositionProvider>>
            binderMap = new android.support.v4.util.ArrayMap<Class, SparseArray<CompositionProvider>>();

    private static android.support.v4.util.ArrayMap<Class, SparseIntArray> idMap = new android.support.v4.util.ArrayMap<>();

    private static AtomicInteger idCounter = new AtomicInteger(0);

    public static void bindItem(Class clazz, Integer type, CompositionProvider binder) {
        SparseArray<CompositionProvider> binderArr = binderMap.get(clazz);
        if (binderArr == null) {
            binderArr = new SparseArray<CompositionProvider>(2);
            binderMap.put(clazz, binderArr);
        }
        CompositionProvider oldBinder = binderArr.get(type);
        // A second binding for the same class and type throws before anything is stored, so
        // neither map changes.
        if (oldBinder != null) {
            throw new IllegalStateException("重复绑定Item");
        }

        binderArr.put(type, binder);

        SparseIntArray idArr = idMap.get(clazz);
        if (idArr == null) {
            idArr = new SparseIntArray(2);
            idMap.put(clazz, idArr);
        }
        // Ids start at 1 and rise across all classes, so binding class A type 0 and then class B
        // type 0 gives ids 1 and 2.
        idArr.put(type, idCounter.incrementAndGet());
    }
}
