/*
 * Reports connectivity and classifies the active network into the numeric codes listed in the
 * class comment. The no-argument forms read AppGlobals.context. queryNetworkType classifies from
 * ConnectivityManager, using the subtype for mobile networks, and getNetworkType stores its result
 * in networkType. Failures differ by method: isNetworkConnected answers some runtime exceptions
 * with true, while isWifiConnected and queryNetworkType turn any exception into false or 0.
 */
package com.baidu.common.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * Type codes: 0 none or unknown; 1 Wi-Fi or Ethernet; 2 GPRS, EDGE, CDMA, 1xRTT; 3 UMTS, EVDO,
 * HSPA, iDEN; 4 LTE, eHRPD, HSPA+.
 */
public class NetworkUtils {

    // 网络类型
    private static int networkType = -1;

    // 是否重新刷新网络类型
    private static boolean needRefresh = true;

    public final static Uri preferredApnUri = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * needRefresh stays set, so every call queries the current type and a network change is seen.
     */
    public static int getNetworkType() {
        // -1 marks the field as never filled. queryNetworkType only returns 0 to 4, so after one
        // call needRefresh alone decides.
        if (-1 == networkType || needRefresh) {
            networkType = queryNetworkType();
        }
        return networkType;
    }

    /**
     * 当前网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (null == context) {
            return false;
        }

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != conn) {
            try {
                NetworkInfo network = conn.getActiveNetworkInfo();
                // No active network falls through to false.
                if (null != network) {
                    return network.isConnected();
                }
            } catch (NullPointerException nPE) {
                return true;
            } catch (ClassCastException cCE) {
                return true;
            } catch (StringIndexOutOfBoundsException sIOOBE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询当前网络类型
     */
    public static int queryNetworkType() {
        try {
            // A null AppGlobals.context throws here and is caught below, giving 0.
            ConnectivityManager connectivityManager = (ConnectivityManager) AppGlobals.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null == connectivityManager) {
                return 0;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (null == networkInfo) {
                return 0;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return 1;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype is read from the mobile NetworkInfo fetched again by type; if that
                // lookup returns null the result is 0.
                networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (null == networkInfo) {
                    return 0;
                }

                // For example, an LTE connection returns 4 and an EDGE one returns 2; subtypes not
                // listed fall to the default and return 0.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return 0;

                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return 2;

                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return 2;

                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return 2;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return 3;

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return 3;

                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return 3;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return 4;

                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return 4;

                    default:
                        return 0;
                }
            }
        } catch (Exception e) {
        }
        // Reached by any caught exception and by an active type that is neither Wi-Fi, Ethernet
        // nor mobile.
        return 0;
    }

    /**
     * WIFI是否为连接状态
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != conn) {
            try {
                NetworkInfo network = conn.getActiveNetworkInfo();
                if (null != network) {
                    int type = network.getType();
                    // Only Wi-Fi or Ethernet is checked for connection; an active mobile network
                    // returns false.
                    if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                        return network.isConnected();
                    }
                }
            } catch (Exception e) {
                // Unlike isNetworkConnected, every exception here yields false.
                return false;
            }
        }
        return false;
    }

    /**
     * 当前网络是否连接
     */
    public static boolean isNetworkConnected() {
        return isNetworkConnected(AppGlobals.context);
    }

    /**
     * Wifi是否为连接状态
     */
    public static boolean isWifiConnected() {
        return isWifiConnected(AppGlobals.context);
    }
}
