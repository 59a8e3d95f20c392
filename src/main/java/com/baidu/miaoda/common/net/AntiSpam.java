/*
 * Signs request strings through a native library once a one-time token handshake has succeeded.
 * syncSign gets sign A from the native init, sends it to the server and passes A and the returned
 * sign B to verifySign. verifySign installs the pair natively, stores it in Preferences on success
 * and drains RequestQueue. Later syncs reuse the stored pair locally. All state is static, and
 * init must run first to supply the Context and the process flag.
 */
package com.baidu.miaoda.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apifinal.model.AntiSpamV1Model;
import com.baidu.apifinal.request.AntiSpamV1Request;
import com.baidu.common.c.Preferences;
import com.baidu.common.helper.LogUtils;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.miaoda.common.util.StringUtil;
import com.baidu.net.RequestQueue;
import com.baidu.net.Response;

import java.io.File;

public class AntiSpam {
    private static final String TAG = AntiSpam.class.getSimpleName();
    public static final String KEY_ANTISPAM_SIGN_A = "KEY_ANTISPAM_SIGN_A";
    public static final String KEY_ANTISPAM_SIGN_B = "KEY_ANTISPAM_SIGN_B";
    private static boolean mIsMainProcess = false;
    private static volatile boolean mIsSuccess = false;
    private static volatile boolean mIsSync = false;
    private static boolean mIsInit = false;
    private static Context mContext;

    static{
        // Loads the library by name and falls back to a fixed path in the app's data directory; if
        // neither loads, each native call throws UnsatisfiedLinkError, which getSign catches to
        // return an empty sign.
        try {
            System.loadLibrary("anti_spam");
        } catch (UnsatisfiedLinkError ule) {
            if (new File("/data/data/com.baidu.miaoda/lib/libanti_spam.so").exists()) {
                System.load("/data/data/com.baidu.miaoda/lib/libanti_spam.so");
            }
        }
    }

    public static String getSign(String unsignString) {
        String sign = "";
        // mIsMainProcess is false until init sets it, so before init or outside the main process
        // the empty string is returned.
        if (!mIsMainProcess) {
            return sign;
        }
        try {
            if (mIsSuccess) {
                LogUtils.debug(TAG, "nativeGetSign start");
                LogUtils.debug(TAG, "unsignstring "+unsignString);
                sign = AntiSpamNative.nativeGetSign(AntiSpam.class.getName(), unsignString);
                LogUtils.debug(TAG, "nativeGetSign end");
            } else {
                LogUtils.warn(TAG, "AntiSpam Not Inited,Try init once");
                // With no stored pair this sync only sends the server request, so mIsSuccess is
                // normally still false here and this call returns an empty sign.
                syncSign();
                if (mIsSuccess) {
                    LogUtils.debug(TAG, "nativeGetSign start");
                    LogUtils.debug(TAG, "unsignstring "+unsignString);
                    sign = AntiSpamNative.nativeGetSign(AntiSpam.class.getName(), unsignString);
                    LogUtils.debug(TAG, "nativeGetSign end");
                }
            }
        } catch (UnsatisfiedLinkError e) {
        }
        return sign;
    }

    public static void logSign(String sign, String unsignString) {
    }

    /**
     * Only the first call takes effect; later calls with another context or process flag are
     * ignored.
     */
    public static synchronized void init(Context context, boolean mainProcess) {
        if(!mIsInit){
            mIsInit = true;
            mIsMainProcess = mainProcess;
            mContext = context;
        }
    }

    public static boolean isSuccess() {
        return mIsSuccess;
    }

    public static boolean isSync() {
        return mIsSync;
    }

    /**
     * Clearing both stored signs makes the next syncSign redo the server handshake; mIsSync is
     * left untouched.
     */
    public static void resetAntiSpam() {
        LogUtils.debug(TAG, "resetAntiSpam");
        Preferences.putString(KEY_ANTISPAM_SIGN_A, "");
        Preferences.putString(KEY_ANTISPAM_SIGN_B, "");
        mIsSuccess = false;
    }

    public static synchronized boolean syncSign() {
        // mIsSync marks a handshake in progress, so a second caller gets the current result at
        // once instead of starting another.
        if (mIsSync) {
            return mIsSuccess;
        }
        mIsSync = true;
        boolean isReset = false;
        try {
            if (!mIsSuccess) {
                final String channel = AppConfig.getChannel();
                String signA = Preferences.getString(KEY_ANTISPAM_SIGN_A, "");
                String signB = Preferences.getString(KEY_ANTISPAM_SIGN_B, "");
                // Either sign missing, e.g. on first run or after resetAntiSpam, forces the server
                // handshake; otherwise the stored pair is verified locally.
                boolean needReset = TextUtils.isEmpty(signA) || TextUtils.isEmpty(signB);
                if (needReset) {
                    LogUtils.debug(TAG, "nativeInitAntispam start");
                    final String sign = AntiSpamNative.nativeInitAntispam(mContext, AntiSpam.class.getName(),
                            channel);
                    LogUtils.debug(TAG, "signA");
                    LogUtils.debug(TAG, "nativeInitAntispam end");

                    AntiSpamV1Request antiRequest = new AntiSpamV1Request(sign);
                    antiRequest.sendAsync(new Response.ResultCallback<AntiSpamV1Model>() {

                        @Override public void onResult(Response<AntiSpamV1Model> response) {
                            if (response.isSuccess()) {
                                String signB = response.data.data.data;
                                if (!StringUtil.isEmpty(signB)) {
                                    verifySign(sign, signB, channel);
                                }
                                if (mIsSuccess) {
                                    RequestQueue.getInstance().drain();
                                }
                            } else {
                                // A failed response verifies nothing, and the clear below lets the
                                // next syncSign retry.
                                RequestQueue.getInstance().expireUnverified();
                            }
                            mIsSync = false;
                        }
                    });
                    // Keeps the finally block from clearing mIsSync, so no new handshake starts
                    // until the callback clears it.
                    isReset = true;
                } else {
                    verifySign(signA, signB, channel);
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "AntiSpam init failed");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } finally {
            // once the reset request is sent, its callback clears the flag
            if (!isReset) {
                mIsSync = false;
            }
        }
        // On the server path this returns before the callback runs, so it reflects only the local
        // path.
        return mIsSuccess;
    }

    /**
     * Shares the class lock with syncSign, so a server callback waits for a running syncSign to
     * finish.
     */
    public synchronized static void verifySign(String signA, String signB, String channel) {
        try {
            LogUtils.debug(TAG, "nativeSetToken start");
            LogUtils.debug(TAG, "signB");
            mIsSuccess = AntiSpamNative.nativeSetToken(mContext, AntiSpam.class.getName(), channel, signA, signB);

            // The pair is stored only when the native side accepts it, so a rejected pair is never
            // reused.
            if (mIsSuccess) {
                Preferences.putString(KEY_ANTISPAM_SIGN_A, signA);
                Preferences.putString(KEY_ANTISPAM_SIGN_B, signB);
                LogUtils.debug(TAG, "nativeSetToken success");

                RequestQueue.getInstance().drain();
            }
            LogUtils.debug(TAG, "nativeSetToken end");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
