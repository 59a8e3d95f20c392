/*
 * Carries a string value; with no @Target or @Retention it takes Java's defaults, CLASS retention
 * and most declaration targets.
 */
package com.baidu.miaoda.yap.annotations;

public @interface BindStat {
    String value();
}
