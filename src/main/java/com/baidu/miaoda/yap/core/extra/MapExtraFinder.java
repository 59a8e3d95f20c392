/*
 * Turns string values from a map into typed parameters. find looks up the key and returns null
 * when it is absent. For an array type it splits the value on commas and converts each piece to
 * the component type; for any other type it converts the whole value. translate does the
 * conversion for one string and one target type.
 */
package com.baidu.miaoda.yap.core.extra;

import android.os.Parcelable;

import com.baidu.miaoda.yap.core.Finder;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Map;

/**
 * 描述:将Map当做一个带有参数的容器.
 */

public class MapExtraFinder implements Finder {

    private Map<String, String> mDataMap;

    public MapExtraFinder(Map<String, String> map) {
        mDataMap = map;
    }

    /**
     * Checks run in order and the first match wins, so String and the boxed types are converted
     * before the Serializable test, which they would also pass. Unlisted types give null. Number
     * parsing throws NumberFormatException on bad text, and Boolean.valueOf gives true only for
     * "true" in any case.
     */
    private <T> T translate(Class<?> type, String value) {
        Object result;
        if (String.class == type) {
            result = value;
        } else if (Character.class == type || char.class == type) {
            // Only the first character is kept; an empty string throws here.
            result = (value.charAt(0));
        } else if (Integer.class == type || int.class == type) {
            result = (Integer.valueOf(value.toString()));
        } else if (Long.class == type || long.class == type) {
            result = (Long.valueOf(value.toString()));
        } else if (Boolean.class == type || boolean.class == type) {
            result = (Boolean.valueOf(value.toString()));
        } else if (Float.class == type || float.class == type) {
            result = (Float.valueOf(value.toString()));
        } else if (Double.class == type || double.class == type) {
            result = (Double.valueOf(value.toString()));
        } else if (Byte.class == type || byte.class == type) {
            throw new IllegalArgumentException("Parameter Type:" + type + " not Support");
        } else if (Serializable.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Parameter Type:" + type + " not Support");
        } else if (Parcelable.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Parameter Type:" + type + " not Support");
        } else {
            value = null;
            result = null;
        }
        return (T) result;
    }

    @Override
    public <T> T find(Class<T> type, String key) {
        String value = mDataMap.get(key);
        Object result;
        if (value == null) {
            result = null;
        } else if (type.isArray()) {
            Class<?> c = type.getComponentType();
            // For "1,2,3" and int[], this gives three pieces, each turned into an Integer and
            // unboxed into int[]{1, 2, 3}; split drops trailing empty pieces, so "1,2," gives two.
            String[] temp = value.split(",");
            result = Array.newInstance(c, temp.length);
            for (int i = 0; i < temp.length; i++) {
                Array.set(result, i, translate(c, temp[i]));
            }
        } else {
            result = translate(type, value);
        }
        return (T) result;
    }
}
