/*
 * Describes a log upload sent as a JsonRequest over a WebSocket to the URL given at construction,
 * with verification turned off. The body bytes go into a lazily created RequestParams that addBody
 * and params() share. Any response parses to an empty string after one debug log line tagged with
 * the request id.
 */
package com.baidu.common.klog.http;

import com.baidu.common.helper.LogUtils;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.net.WsResponse;

public class WsLogRequest extends JsonRequest {

    public String tag;
    public String message;
    private RequestParams requestParams;
    private String url;

    public WsLogRequest(String url){
        this.url = url;
    }

    @Override
    public Object parseWsResponse(WsResponse response) {
        return parseWsLog(response);
    }

    public String parseWsLog(WsResponse response) {
        LogUtils.debug("guizi[" + getRequestId() + "]", "parse-ws-log-response");
        return "";
    }

    @Override
    protected RequestParams params() {
        // The parameters are created on first use, either here or in addBody, so the two can be
        // called in either order and both refer to the same object.
        if (requestParams == null){
            requestParams = new RequestParams();
        }
        return requestParams;
    }

    @Override
    protected String url() {
        return url;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    public boolean needVerify() {
        return false;
    }

    @Override
    public boolean isWebSocketRequest() {
        return true;
    }

    @Override
    public boolean isUseWebSocket() {
        return true;
    }

    public void addBody(byte[] data){
        if (requestParams == null){
            requestParams = new RequestParams();
        }

        requestParams.setBodyBytes(data);
    }
}
