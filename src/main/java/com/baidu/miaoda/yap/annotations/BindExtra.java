/*
 * Field annotation naming the key a field is bound from; discarded after compilation because
 * retention is SOURCE.
 */
package com.baidu.miaoda.yap.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface BindExtra {
    /** Bind key */
    String value();

    /** check if it's for export */
    boolean isExport() default false;
}
