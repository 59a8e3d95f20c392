/*
 * Process-wide registry that maps a class to its injector and fills an object's fields from an
 * Intent. register and bind build the same key, canonical class name plus "ExtraInjector", so
 * lookups match the exact class only.
 */
package com.baidu.miaoda.yap.core;

import android.content.Intent;
import android.net.Uri;

import com.baidu.miaoda.yap.core.container.ReflectContainer;
import com.baidu.miaoda.yap.core.extra.IntentExtraFinder;
import com.baidu.miaoda.yap.core.extra.MapExtraFinder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ExtraBinder {
    private static volatile ExtraBinder sInstance;

    private ReflectContainer<Injector> mInjectorContainer;

    private ExtraBinder() {
        mInjectorContainer = new ReflectContainer<>();
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static ExtraBinder getInstance() {
        if (sInstance == null) {
            synchronized (ExtraBinder.class) {
                if (sInstance == null) {
                    sInstance = new ExtraBinder();
                }
            }
        }
        return sInstance;
    }

    public <T> Map<String, Object> bind(final T instance, Intent intent) {
        Map<String, Object> invalidList = null;

        String injectName = instance.getClass().getCanonicalName() + "ExtraInjector";
        Injector<T> injector = mInjectorContainer.get(injectName);
        if (injector != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                Map<String, String> parameters = new LinkedHashMap<>();
                Set<String> names = uri.getQueryParameterNames();
                for (String name : names) {
                    parameters.put(name, uri.getQueryParameter(name));
                }

                invalidList = injector.inject(instance, new MapExtraFinder(parameters));
            } else {
                invalidList = injector.inject(instance, new IntentExtraFinder(intent));
            }
        }

        // Null when no injector is registered; otherwise whatever the injector reports.
        return invalidList;
    }

    public <T> void register(Class<T> clazz, Injector<T> injector) {
        String injectName = clazz.getCanonicalName() + "ExtraInjector";
        mInjectorContainer.put(injectName, injector);
    }
}
