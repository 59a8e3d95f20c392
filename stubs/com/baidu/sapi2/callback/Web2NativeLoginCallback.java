// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.result.Web2NativeLoginResult;

public interface Web2NativeLoginCallback {
    void onBdussEmpty(Web2NativeLoginResult result);

    void onBdussExpired(SapiResult result);

    void onStart();

    void onFinish();

    void onFailure(SapiResult result);

    void onSuccess(SapiResult result);
}
