/*
 * Marks startup task types: block defaults to true, while dependencies and process default to
 * empty arrays; source-only.
 */
package com.baidu.miaoda.yap.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface BindStartup {
    boolean block() default true;

    Class[] dependencies() default {};

    String[] process() default {};
}
