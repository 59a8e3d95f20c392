// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2;

import com.baidu.sapi2.callback.Web2NativeLoginCallback;
import com.baidu.sapi2.result.Web2NativeLoginResult;

/** Account operations; web2NativeLogin reports the current session (no sign-in server). */
public class SapiAccountService {
    public void web2NativeLogin(Web2NativeLoginCallback callback, boolean hideSuccessTip) {
        callback.onStart();
        if (SapiAccountManager.getInstance().getSession() == null) {
            callback.onBdussEmpty(new Web2NativeLoginResult());
        } else {
            callback.onSuccess(new Web2NativeLoginResult());
        }
        callback.onFinish();
    }
}
