// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2;

import android.app.Activity;

import com.baidu.sapi2.callback.ActivityResultCallback;
import com.baidu.sapi2.callback.ImageCropCallback;
import com.baidu.sapi2.callback.WebSocialLoginCallback;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

/** Login entry. startLogin signs in at once, without UI, as the account in system property "sapi.account". */
public class PassportSDK {
    private static final PassportSDK INSTANCE = new PassportSDK();

    private WebSocialLoginCallback webSocialLoginCallback;
    private ImageCropCallback imageCropCallback;
    private ActivityResultCallback activityResultCallback;

    public static PassportSDK getInstance() {
        return INSTANCE;
    }

    public void startLogin(Activity activity, WebAuthListener listener, WebLoginDTO dto) {
        SapiAccount account = SapiAccount.forName(System.getProperty("sapi.account", "miaoda"));
        SapiAccountManager.getInstance().setSession(account);
        listener.beforeSuccess(account);
        listener.onSuccess(new WebAuthResult());
    }

    public void setWebSocialLoginCallback(WebSocialLoginCallback callback) {
        webSocialLoginCallback = callback;
    }

    public void setImageCropCallback(ImageCropCallback callback) {
        imageCropCallback = callback;
    }

    public void setActivityResultCallback(ActivityResultCallback callback) {
        activityResultCallback = callback;
    }
}
