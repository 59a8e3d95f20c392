/*
 * Builds a signed POST to TinkerConfig.baseUrl plus /hotfix/common/clientlog that carries seven
 * log fields. Callers run it through the inherited execute, which takes the fields from getParams,
 * the address from getBaseUrl and the method from getMethod, and then sends the encoded fields as
 * the form body.
 */
package com.baidu.miaoda.network;

import android.text.TextUtils;

import com.baidu.common.helper.LogUtils;
import com.baidu.miaoda.base.tinker.config.TinkerConfig;

import java.util.concurrent.ConcurrentHashMap;

public class HotUpdateLogRequest extends HttpRequest {

    private String key;
    private String value;
    private String appKey;
    private String appVersion;
    private int appType;
    private int priority;
    private String cuid;

    public HotUpdateLogRequest(String appKey, int appType, String appVersion, int priority, String cuid, String key, String value) {

        this.appKey = appKey;
        this.appVersion = appVersion;
        this.appType = appType;
        this.priority = priority;
        this.cuid = cuid;
        this.key = key;
        this.value = value;

    }

    @Override
    protected HotUpdateLogResult parseResponse(byte[] response) {
        return parseResult(response);
    }

    /**
     * ConcurrentHashMap rejects null values, so a null string field makes put throw a
     * NullPointerException. execute catches it before anything is sent and returns null.
     */
    @Override
    protected ConcurrentHashMap<String, String> getParams() {
        LogUtils.debug("Tinker.HotUpdateLogReuqest", "params");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        LogUtils.debug("Tinker.HotUpdateLogReuqest appKey", appKey);
        params.put("appKey", appKey);
        LogUtils.debug("Tinker.HotUpdateLogReuqest appVersion", appVersion);
        params.put("appVersion", appVersion);
        LogUtils.debug("Tinker.HotUpdateLogReuqest appType", String.valueOf(appType));
        // appType and priority are sent as decimal strings, so priority 3 becomes "3".
        params.put("appType", appType + "");
        LogUtils.debug("Tinker.HotUpdateLogReuqest priority", String.valueOf(priority));
        params.put("priority", priority + "");
        LogUtils.debug("Tinker.HotUpdateLogReuqest cuid", cuid);
        params.put("cuid", cuid);
        LogUtils.debug("Tinker.HotUpdateLogReuqest key", key);
        params.put("key", key);
        LogUtils.debug("Tinker.HotUpdateLogReuqest value", value);
        params.put("value", value);

        // 计算参数签名并加入参数列表
        String verifyString = TinkerConfig.sign(params);
        // The signature covers only the seven fields already in the map, so verifyString has to be
        // added after them and is not part of what it signs. An empty signature is left out rather
        // than sent blank.
        if (!TextUtils.isEmpty(verifyString)) {
            params.put("verifyString", verifyString);
        }
        return params;
    }

    protected HotUpdateLogResult parseResult(byte[] response) {
        return null;
    }

    @Override
    protected String getBaseUrl() {
        return TinkerConfig.baseUrl + "/hotfix/common/clientlog";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

}
