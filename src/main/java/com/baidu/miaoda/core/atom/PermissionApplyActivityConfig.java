/*
 * Launch configuration for the permission request screen. It declares keys for path parameters and
 * a from-web flag, but the factory writes neither, so any such extras have to be put on the intent
 * separately.
 */
package com.baidu.miaoda.core.atom;

import android.content.Context;

import com.baidu.common.b.IntentConfig;

public class PermissionApplyActivityConfig extends IntentConfig {

    public final static String PATH_PARAMS = "permissions_path_params";
    public static final String IS_FROM_WEB = "is_from_web";
    public PermissionApplyActivityConfig(Context context) {
        super(context);
    }

    public static PermissionApplyActivityConfig createConfig(Context context) {
        PermissionApplyActivityConfig config = new PermissionApplyActivityConfig(context);
        return config;
    }
}
