package com.baidu.miaoda.yap.core.extra;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.miaoda.yap.core.Finder;

import java.lang.reflect.Array;

/**
 * 描述:Intent传递参数
 */

public class IntentExtraFinder implements Finder {

    private Intent mIntent;

    public IntentExtraFinder(Intent intent) {
        mIntent = intent;
    }

    @Override
    public <T> T find(Class<T> type, String key) {
        Object result = null;
        if (mIntent != null) {
            Bundle bundle = mIntent.getExtras();
            if (bundle != null) {
                result = bundle.get(key);
                if (result != null) {
                    // The value's class must be type or a subtype of it, or, for a primitive type,
                    // its boxed class (the class of an element read from an array of that type).
                    // A missing intent, missing extras or missing key all give null instead.
                    if (type.isAssignableFrom(result.getClass()) || type.isPrimitive()
                            && Array.get(Array.newInstance(type, 1), 0).getClass() == result.getClass()) {
                        return (T) result;
                    } else {
                        // A value that is present but of another type fails loudly instead of
                        // returning null.
                        throw new IllegalArgumentException("参数类型不匹配:" + key);
                    }
                }
            }
        }
        return (T) result;
    }
}
