// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2.utils;

import android.util.Base64;

public class SapiDeviceUtils {
    public static class DeviceCrypto {
        public static String base64Encode(byte[] data) {
            return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }
}
