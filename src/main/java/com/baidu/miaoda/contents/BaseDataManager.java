/*
 * Declares the lifecycle a data manager implements: an init call with context and uid, then
 * callbacks on login and logout.
 */
package com.baidu.miaoda.contents;

import android.content.Context;

public abstract class BaseDataManager {

    protected final String TAG = getClass().getSimpleName();

    public abstract void init(Context context, String uid);

    public abstract void onLogin(String uid);

    public abstract void onLogout(String uid);
}
