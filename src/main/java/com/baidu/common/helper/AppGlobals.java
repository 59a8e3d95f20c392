/*
 * Shared static slots; several helpers here read context from it instead of taking a parameter.
 */
package com.baidu.common.helper;

import android.app.Application;
import android.content.Context;

public class AppGlobals {
    public static Context context;
    public static Application application;
    public static boolean initialized = false;
}
