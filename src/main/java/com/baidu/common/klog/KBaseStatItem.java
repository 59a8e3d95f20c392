/*
 * Stat record that begins with "act" and "name" pairs, then appends the caller's alternating
 * key/value strings; empty keys or values are skipped.
 */
package com.baidu.common.klog;

import com.baidu.common.klog.core.StatParams;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KBaseStatItem extends StatParams {

    public KBaseStatItem(@ActionType String act, String name, String... pairs) {
        add("act", act);
        add("name", name);
        addPairs(pairs);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
    }
}
