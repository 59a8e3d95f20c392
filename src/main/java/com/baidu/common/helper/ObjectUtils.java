package com.baidu.common.helper;

public class ObjectUtils {
    /**
     * 判断两个对象是否相等
     *
     * @param a 对象A
     * @param b 对象B
     * @return 是否相等
     */
    public static boolean objectsEqual(Object a, Object b) {
        // Two nulls are equal; otherwise a's own equals decides.
        return a == null ? b == null : a.equals(b);
    }
}
