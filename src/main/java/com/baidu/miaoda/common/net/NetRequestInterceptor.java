/*
 * Adapts every network request and response passing through the shared request framework; init
 * sets up NetworkManager and then registers one instance with RequestFacade. Outgoing requests get
 * the common form fields from cancel, and a signature when the request asks for one. send copies
 * those form fields into cookies and adds a thread-local Referer. request unwraps BaseModel
 * responses: a nonzero errNo becomes a failure, a not-login code logs the user out, and a sign
 * error resets AntiSpam state and retries once. isEnabled gates requests on AntiSpam having
 * succeeded and starts a sync when it has not.
 */
package com.baidu.miaoda.common.net;

import android.app.Application;
import android.util.Base64;

import com.baidu.apifinal.model.BaseModel;
import com.baidu.common.exception.InvalidResponseException;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.klog.http.WsLogRequest;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.net.BaseRequest;
import com.baidu.net.HttpHeaders;
import com.baidu.net.NetException;
import com.baidu.net.NetworkManager;
import com.baidu.net.ProtocolHandler;
import com.baidu.net.RawRequest;
import com.baidu.net.RequestConfig;
import com.baidu.net.RequestFacade;
import com.baidu.net.RequestParams;
import com.baidu.net.Response;
import com.baidu.net.UnwrappedRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class NetRequestInterceptor implements ProtocolHandler {

    /**
     * Set per thread by setReferer and read back in send on the same thread; nothing here clears
     * it, so the value stays for later requests on that thread.
     */
    public static final ThreadLocal<String> referer = new ThreadLocal<>();

    public static void setReferer(String referer) {
        NetRequestInterceptor.referer.set(referer);
    }

    public static String generateRequestId() {
        // Millis followed by a zero-padded three-digit random suffix, e.g. millis 1000 with random
        // 42 gives "1000042"; two ids made in the same millisecond share a prefix and can collide.
        return System.currentTimeMillis() +
                String.format("%1$03d", new Random().nextInt(1000));
    }

    /**
     * cancel reads these by index 0 to 7, so reordering or inserting entries changes which value
     * is stored under which name.
     */
    public static final ArrayList<String> headerNames = new ArrayList<>();

    static {
        headerNames.add("TERMINAL");
        headerNames.add("APP_VERSION");
        headerNames.add("CHANNEL");
        headerNames.add("APP_TIME");
        headerNames.add("REQUEST_ID");
        headerNames.add("TOKEN");
        headerNames.add("BDUSS");
        headerNames.add("VSIGN");
    }

    public static final ArrayList<String> signParamNames = new ArrayList<>();

    static {
        signParamNames.add("TERMINAL");
        signParamNames.add("APP_VERSION");
        signParamNames.add("CHANNEL");
        signParamNames.add("VTOKEN");
    }

    public static final ArrayList<String> antiSpamParamNames = new ArrayList<>();

    static {
        antiSpamParamNames.add("sessionId");
        antiSpamParamNames.add("APP_TIME");
        antiSpamParamNames.add("REQUEST_ID");
        antiSpamParamNames.add("VSIGN");
    }

    // Signs the key-sorted form params together with the request id
    private static String buildSign(ConcurrentHashMap<String, String> formParams,
                                    String requestId) {
        boolean hasParam = formParams != null && !formParams.isEmpty();
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts by key so the signed text does not depend on hash map order, e.g.
        // {b=2, a=1} becomes "a=1b=2", with no separator between pairs.
        Map<String, String> treeMap = new TreeMap<>();

        if (hasParam) {
            treeMap.putAll(formParams);
        }
        for (String key : treeMap.keySet()) {
            sb.append(key).append("=").append(treeMap.get(key));
        }
        // NO_WRAP keeps the Base64 text on one line, so no line breaks enter the string passed to
        // AntiSpam.getSign.
        String base64Content = Base64.encodeToString(sb.toString().getBytes(Charset.forName
                ("UTF-8")), Base64.NO_WRAP);
        return AntiSpam.getSign(requestId + "#" + base64Content);
    }

    public static void init(Application application) {
        NetworkManager.init(application);
        RequestFacade.register(new NetRequestInterceptor());
    }

    @Override
    public <T> Response<T> request(Response<T> response, BaseRequest<T> request) {
        Response<T> result;
        // Handle null
        if (response == null || response.data == null || !response.isSuccess()) {
            result = Response.failure(new NetException(ResponseCodes.NET_EXCEPTION.getCode(),
                    ResponseCodes.NET_EXCEPTION.getMessage(), new InvalidResponseException()));
            return result;
        }
        try {
            // These request types skip BaseModel unwrapping and their data is returned as is.
            if (request instanceof RawRequest
                    || request instanceof UnwrappedRequest
                    || request instanceof WsLogRequest) {
                result = Response.success(response.data);
            } else {
                // If data is not a BaseModel the cast throws, and the catch below reports it as
                // NET_EXCEPTION.
                BaseModel baseModel = (BaseModel) response.data;
                int responseCode = baseModel.errNo;
                String message = baseModel.errStr;
                if (responseCode == 0) {
                    result = Response.success(response.data);
                } else {
                    if (responseCode == ResponseCodes.USER_NOT_LOGIN.getCode()) {
                        // After logout the code still falls through to a failure carrying the
                        // server's code and message.
                        LoginManager.getInstance().onLogout();
                    } else if (responseCode == ResponseCodes.ANTISPAM_SIGNERR.getCode()
                            || responseCode == ResponseCodes.ANTISPAM_REQUESTID_DULPLICATE.getCode()) {
                        AntiSpam.resetAntiSpam();
                        // Only the first attempt is retried, and it returns Response.EMPTY instead
                        // of a failure; a repeated sign or duplicate-id error falls through to
                        // failure, so there is at most one retry per request.
                        if (request.getRetryCount() == 0) {
                            request.resetRequestParams();
                            request.retry();
                            result = (Response<T>) Response.EMPTY;
                            return result;
                        }
                    }
                    result = Response.failure(new NetException(responseCode, message));
                }
            }
        } catch (Exception e) {
            result = Response.failure(new NetException(ResponseCodes.NET_EXCEPTION.getCode(),
                    ResponseCodes.NET_EXCEPTION.getMessage(), e));
        }
        return result;
    }

    @Override
    public void setConfig(RequestConfig config) {
        config.setUrl(AppConfig.getServerUrl());
        config.setContentType(AppConfig.getContentType());
        config.setBody("data");
    }

    @Override
    public void send(HttpHeaders headers, BaseRequest request) {
        // Every form field is also sent as a cookie with the same name and value.
        for (Map.Entry<String, String> entry : request.getRequestParams().getFormFields().entrySet
                ()) {
            headers.putCookie(entry.getKey(), entry.getValue());
        }
        String referer = NetRequestInterceptor.referer.get();
        if (referer != null) {
            try {
                referer = URLEncoder.encode(referer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 encoding is reported unsupported, the header carries "/error" instead
                // of the raw referer.
                referer = "/error";
            }
            headers.putHeader("Referer", referer);
        }
        headers.putHeader("X-Wap-Proxy-Cookie", "none");
    }

    // Adds the common params and, when the request needs it, the signature
    @Override
    public void cancel(RequestParams requestParams, BaseRequest request) {
        // WsLogRequest gets neither common fields nor a signature, matching request, which passes
        // its data through unwrapped.
        if (request instanceof WsLogRequest) {
            return;
        }
        // The same id is stored under REQUEST_ID and used as the signature prefix in buildSign, so
        // the two stay consistent.
        String requestId = generateRequestId();
        requestParams.putFormField(headerNames.get(0), AppConfig.getTerminal());
        requestParams.putFormField(headerNames.get(1), "android_" + AppEnvironment.getVersionName());
        requestParams.putFormField(headerNames.get(2), AppConfig.getChannel());
        requestParams.putFormField(headerNames.get(3), System.currentTimeMillis() + "");
        requestParams.putFormField(headerNames.get(4), requestId);
        requestParams.putFormField(headerNames.get(5), "YOUR_APP_TOKEN");
        requestParams.putFormField(headerNames.get(6), LoginManager.getInstance().getBduss());
        if (request.needVerify()) {
            // The signature is built after the seven common fields are put, so whatever
            // getStringParams returns at that point is what gets signed.
            requestParams.putFormField(headerNames.get(7), buildSign(requestParams.getStringParams()
                    , requestId));
        }
    }

    @Override
    public boolean isEnabled() {
        // Requests are refused while AntiSpam has not succeeded; a reset and sync start only when
        // isSync() is false, so repeated calls during a sync do not start another.
        if (!AntiSpam.isSuccess()) {
            if (!AntiSpam.isSync()) {
                AntiSpam.resetAntiSpam();
                AntiSpam.syncSign();
            }
            return false;
        }
        return true;
    }
}
