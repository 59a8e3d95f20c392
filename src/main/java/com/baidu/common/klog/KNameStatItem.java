/*
 * Stat record with a "name" pair followed by the caller's alternating key/value strings.
 */
package com.baidu.common.klog;

import com.baidu.common.klog.core.StatParams;

public class KNameStatItem extends StatParams {

    public KNameStatItem(String name, String... pairs) {
        add("name", name);
        addPairs(pairs);
    }
}
