/*
 * Wraps the Passport SDK in a lazily created singleton that starts web login, configures the
 * account manager and exposes session values. init2 hands the account manager its configuration.
 * Each login overload stores a LoginCallback in a shared field. startLogin then registers crop and
 * activity-result hooks and launches the web login, and that login's listener reads the field only
 * when the result arrives. The two hooks share cropResult to pass a cropped image back to
 * Passport. onLogout clears local state, logs out, broadcasts a reset event and re-registers push
 * with the user id it read before logging out.
 */
package com.baidu.miaoda.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.apifinal.request.RegisterPushV1Request;
import com.baidu.common.klog.core.KLogManager;
import com.baidu.common.c.Preferences;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.miaoda.contents.DataManagerFactory;
import com.baidu.miaoda.core.R;
import com.baidu.miaoda.core.web.WebViewPresenter;
import com.baidu.miaoda.event.common.EventSystemReset;
import com.baidu.miaoda.login.callback.LoginCallback;
import com.baidu.miaoda.login.listener.StateListener;
import com.baidu.miaoda.view.ImageCropActivity;
import com.baidu.miaoda.wxapi.WXEntryActivity;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.callback.ActivityResultCallback;
import com.baidu.sapi2.callback.ImageCropCallback;
import com.baidu.sapi2.callback.Web2NativeLoginCallback;
import com.baidu.sapi2.callback.WebSocialLoginCallback;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.result.Web2NativeLoginResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.utils.SapiDeviceUtils;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.FastLoginFeature;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.SocialType;

public class LoginManager {

    /**
     * Holds the single instance, created on the first getInstance call.
     */
    private static LoginManager instance = null;
    private static FastLoginFeature[] fastLoginFeatures = new FastLoginFeature[]{
            // 新浪微博登录(WebView)
            FastLoginFeature.SINA_WEIBO_WEBVIEW,
            // 微信登录(SSO)
            FastLoginFeature.TX_WEIXIN_SSO,
    };

    /**
     * Set by each login overload and read only when the web login finishes, so a later login call
     * replaces the callback that an earlier, still-open login would report to.
     */
    private LoginCallback callback;
    /**
     * Result handle saved by onImageCrop and answered in onActivityResult once the crop activity
     * returns; nothing clears it after use.
     */
    private ImageCropCallback.ImageCropResult cropResult;

    /**
     * 登录状态变化监听器
     * 状态变化时会有回调
     */
    public StateListener stateListener;


    private LoginManager() {
    }

    /**
     * Used by login(Activity) when the caller gives no callback: it stores whatever listener is
     * attached in stateListener and ignores cancellation.
     */
    private LoginCallback defaultCallback = new LoginCallback() {
        @Override
        public void onStateListenerAttached(StateListener listener) {
            stateListener = listener;
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Lazily creates the instance, rechecking inside the class lock so two threads that both pass
     * the first null check still build only one.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Launches the Passport web login with slide-in and slide-out animations and the given login
     * type, then installs the social login hook; the activity is also the origin of the WeChat
     * intent.
     */
    private void startLogin(final Activity activity, String loginType) {

        // Registered again on every login so the crop and activity-result hooks are in place
        // before the login UI can need them.
        registerPassportCallbacks();

        PassportSDK sdk = PassportSDK.getInstance();
        WebLoginDTO dto = new WebLoginDTO();
        dto.openEnterAnimId = R.anim.login_slide_in_from_bottom;
        dto.openExitAnimId = R.anim.hold;
        dto.closeEnterAnimId = R.anim.hold;
        dto.closeExitAnimId = R.anim.login_slide_out_from_top;

        dto.loginType = loginType;

        // Success and failure are routed to whatever the callback field holds when they fire, not
        // to the callback that was current when login started.
        sdk.startLogin(activity, new WebAuthListener() {
            @Override
            public void beforeSuccess(SapiAccount account) {
            }

            @Override
            public void onFailure(SapiResult result) {
                handleFailure((WebAuthResult) result);
            }

            @Override
            public void onSuccess(SapiResult result) {
                handleSuccess((WebAuthResult) result);
            }

            // Notifies data modules of the user change first, then calls onStateListenerAttached
            // with null; with defaultCallback that sets stateListener to null.
            public void handleSuccess(WebAuthResult result) {
                UserChangeNotifier.notifyUserChanged();
                callback.onStateListenerAttached(null);
            }

            // Every failure reaches the caller as a cancel.
            public void handleFailure(WebAuthResult result) {
                callback.onCancel();
            }
        }, dto);


        // Only WeChat messages are handled: they open WXEntryActivity with a load flag and the
        // login activity's component name. Any other social type does nothing.
        sdk.setWebSocialLoginCallback(new WebSocialLoginCallback() {
            @Override
            public void handleSocialLogin(Message msg) {
                if (msg.what == SocialType.WEIXIN.getType()) {
                    Intent intent = new Intent(activity, WXEntryActivity.class);
                    intent.putExtra("extra_load_weixin", true);
                    intent.putExtra("extra_login_component", activity.getComponentName());
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens the crop screen for the image URI with request code 1003, which the activity-result
     * hook matches; context must be an Activity or the cast throws ClassCastException.
     */
    private void startImageCrop(Context context, Uri uri) {
        Intent intent = new Intent(context, ImageCropActivity.class);
        intent.putExtra("extra_business_from", 1);
        intent.setData(uri);
        ((Activity) context).startActivityForResult(intent, 1003);
    }

    /**
     * Both hooks share cropResult: the crop hook fills it and the result hook answers it.
     */
    private void registerPassportCallbacks() {
        PassportSDK passportSDK = PassportSDK.getInstance();
        //注册图片裁剪回调
        passportSDK.setImageCropCallback(new ImageCropCallback() {
            @Override
            public void onImageCrop(Context context, Uri uri, ImageCropResult imageCropResult) {
                cropResult = imageCropResult;
                startImageCrop(context, uri);
            }
        });
        //注册startActivityForResult回调
        passportSDK.setActivityResultCallback(new ActivityResultCallback() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Other request codes are ignored. On RESULT_OK the cropped bytes are Base64
                // encoded before delivery; any other result code delivers null.
                if (requestCode == 1003) {
                    if (resultCode == Activity.RESULT_OK) {
                        byte[] beanBytes = data.getByteArrayExtra(ImageCropActivity.EXTRA_IMAGE_DATA);
                        // If the image bytes are missing or no crop result is pending, nothing is
                        // delivered.
                        if (beanBytes != null && cropResult != null)
                            cropResult.onImageResult(SapiDeviceUtils.DeviceCrypto.base64Encode(beanBytes));
                    } else {
                        if (cropResult != null)
                            cropResult.onImageResult(null);
                    }
                }
            }
        });
    }


    /**
     * 登录
     *
     * @param activity 展现登录界面的 {@link android.app.Activity}
     */
    public void login(final Activity activity) {
        // The callback is set before starting, so the web login listener reports to this call's
        // callback.
        callback = defaultCallback;
        startLogin(activity, "extra_login_with_username");
    }

    /**
     * Same flow as login(Activity), but results go to the supplied callback.
     */
    public void login(final Activity activity, LoginCallback callback) {
        this.callback = callback;
        startLogin(activity, "extra_login_with_username");
    }

    /**
     * Maps address to a Passport domain, forces HTTPS, enables the two fast login features and
     * silent login sharing, then initialises the account manager with the built configuration.
     */
    public void init2(Context context, String productLine, String productName, String productVersion,
                      boolean sdkLog, int address, String wxAppId) {
        // Example: address 2 picks the RD domain, 1 picks QA, and any other value, such as 0,
        // keeps the online domain.
        Domain domain = Domain.DOMAIN_ONLINE;
        switch (address) {
            case 2:
                domain = Domain.DOMAIN_RD;
                break;
            case 1:
                domain = Domain.DOMAIN_QA;
                break;
            default:
                break;
        }
        SapiConfiguration configuration = new SapiConfiguration.Builder(context)
                .setProductLineInfo(productLine, productName, productVersion)
                .setRuntimeEnvironment(domain.forceHttps(true))
                .sofireSdkConfig("YOUR_SOFIRE_APP_KEY", "YOUR_SOFIRE_SECRET_KEY", 0)
                .fastLoginSupport(fastLoginFeatures)
                .wxAppID(wxAppId).initialShareStrategy(LoginShareStrategy.SILENT).debug(true).build();

        SapiAccountManager.getInstance().init(configuration);
    }

    /**
     * Uses the fragment's host activity, which getActivity returns as null if the fragment is
     * detached.
     */
    public void login(final Fragment fragment, LoginCallback callback) {
        this.callback = callback;
        startLogin(fragment.getActivity(), "extra_login_with_username");
    }

    /**
     * Turns a web session into a native login. Only success acts here: it notifies data modules
     * and sets cookies for the URL the presenter's web view currently shows.
     */
    public void web2NativeLogin2(final WebViewPresenter presenter) {
        SapiAccountManager.getInstance().getAccountService().web2NativeLogin(new Web2NativeLoginCallback() {
            @Override
            public void onBdussEmpty(Web2NativeLoginResult result) {
            }

            @Override
            public void onBdussExpired(SapiResult result) {
                Web2NativeLoginResult nativeLoginResult = (Web2NativeLoginResult) result;
                handleBdussExpired(nativeLoginResult);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(SapiResult result) {
                Web2NativeLoginResult nativeLoginResult = (Web2NativeLoginResult) result;
                handleFailure(nativeLoginResult);
            }

            @Override
            public void onSuccess(SapiResult result) {
                Web2NativeLoginResult nativeLoginResult = (Web2NativeLoginResult) result;
                handleSuccess(nativeLoginResult);
            }

            public void handleSuccess(Web2NativeLoginResult result) {
                DataManagerFactory.getInstance().onAppUserChanged();
                presenter.setCookiesForUrl(presenter.webView.getUrl());
            }

            public void handleFailure(Web2NativeLoginResult result) {

            }

            public void handleBdussExpired(Web2NativeLoginResult result) {

            }

        }, true);
    }

    public void registerSilentShareListener(SapiAccountManager.SilentShareListener silentShareListener) {
        SapiAccountManager.registerSilentShareListener(silentShareListener);
    }

    public LoginCallback getCallback() {
        return callback;
    }

    /**
     * Returns null when there is no session, unlike getUid, getBduss and getDisplayName, which
     * return an empty string.
     */
    public String getUsername() {
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        String userName = null;
        if (account != null) {
            userName = account.username;
        }
        return userName;
    }

    /**
     * Returns an empty string, not null, when no one is logged in; getDisplayName follows the same
     * rule.
     */
    public String getUid() {
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        return sapiAccount == null ? "" : sapiAccount.uid;
    }

    /**
     * Looks up the bduss value by key; a missing value becomes an empty string.
     */
    public String getBduss() {
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
        return bduss == null ? "" : bduss;
    }

    public String getDisplayName() {
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        return sapiAccount == null ? "" : sapiAccount.displayname;
    }

    public boolean isLogin2() {
        return SapiAccountManager.getInstance().isLogin();
    }

    public void logout2() {
        SapiAccountManager.getInstance().logout();
    }

    public void unregisterSilentShareListener() {
        SapiAccountManager.unregisterSilentShareListener();
    }

    /**
     * Order matters here. uid is read before logout2, because after logout there is no session and
     * getUid would return an empty string, leaving the push request without the user id.
     */
    public void onLogout() {
        String uid = LoginManager.getInstance().getUid();
        // Resets the long preference keyed by the user id to 0 and clears the logging keys.
        Preferences.putLong(LoginManager.getInstance().getUid(), 0L);
        KLogManager.getInstance().setKeys("", "");
        logout2();
        EventSystemReset resetEvent = EventInvoker.notifyAll(EventSystemReset.class);
        resetEvent.onAppUserChanged();
        // Push is registered again only if a channel id was stored; the request sends the
        // pre-logout uid together with the app channel.
        String channelId = Preferences.getString("channel_id", "");
        if (!TextUtils.isEmpty(channelId)) {
            String channel = AppConfig.getChannel();
            RegisterPushV1Request request = new RegisterPushV1Request(channelId, channel, uid, 1);
            request.sendAsync();
        }
    }
}
