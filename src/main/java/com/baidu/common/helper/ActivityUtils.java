/*
 * Returns the foreground Activity by asking the ActivityStack singleton for its top entry; the
 * Context argument is not used.
 */
package com.baidu.common.helper;

import android.app.Activity;
import android.content.Context;

import com.baidu.miaoda.common.util.ActivityStack;

public class ActivityUtils {

    /** The screen in front: the last one on the ActivityStack, or null when none is open. */
    public static Activity getTopActivity(Context context) {
        return ActivityStack.getInstance().top();
    }
}
