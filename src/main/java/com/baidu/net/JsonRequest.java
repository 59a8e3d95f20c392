/*
 * Parses request results as JSON into the class from getGenericClass. There are three entry
 * points: raw HTTP responses, cached byte arrays, and socket responses; the last are handed to a
 * parser looked up by result class.
 */
package com.baidu.net;

import android.text.TextUtils;

import com.baidu.common.a.CompositionManager;
import com.baidu.common.helper.JsonHelper;
import com.baidu.common.helper.LogUtils;
import com.baidu.common.http.NetworkResponse;
import com.google.gson.Gson;

public abstract class JsonRequest<T> extends BaseRequest<T> {


    public JsonRequest() {

        super();
    }

    /**
     * RequestDispatcher uses this for 304 replies served from cache. It returns null when decoding
     * gives an empty or null string.
     */
    public T parseEntity(byte[] data) {
        LogUtils.debug("jdoe[" + getRequestId() + "]", "parse-ws-response-usecache");
        String out = ResponseDecoder.decodeBytes(data);
        if (!TextUtils.isEmpty(out)) {
            Gson gson = JsonHelper.getGson();
            return gson.fromJson(out, getGenericClass());
        }
        return null;
    }

    @Override
    protected T parseHttpResponse(NetworkResponse response) {
        LogUtils.debug("jdoe[" + getRequestId() + "]", "parse-http-response");
        String out = ResponseDecoder.decodeResponse(response);
        if (!TextUtils.isEmpty(out)) {
            Gson gson = JsonHelper.getGson();
            return gson.fromJson(out, getGenericClass());
        }
        return null;

    }


    @Override
    public T parseWsResponse(WsResponse response) {
        LogUtils.debug("jdoe[" + getRequestId() + "]", "parse-ws-response");
        T entity = null  ;

       // A WsParser is picked by result class from the ParserFactory that CompositionManager
       // supplies. RequestDispatcher later writes this result back out as JSON for caching.
       entity = (T) CompositionManager.getInstance().get(
                    ParserFactory.class).getParser(
                    getGenericClass()).parse(response);
        return (T)entity;
    }

}
