/*
 * Collects per-request headers, cookies and extra headers in concurrent maps. getHeaders merges
 * the cookies into a single "Cookie" header, and buildHeaders turns the extra headers into an
 * okhttp Headers object. BaseRequest fills one instance per attempt through RequestFacade.
 */
package com.baidu.net;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;

public class HttpHeaders extends BaseParams {

    protected final ConcurrentHashMap<String, String> cookies = new ConcurrentHashMap<String, String>();

    protected final ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<String, String>();

    /**
     * Kept apart from headers: these go only into buildHeaders, never into getHeaders.
     */
    protected final ConcurrentHashMap<String, String> extraHeaders = new ConcurrentHashMap<String, String>();

    private boolean                                   encodeValues = true;

    /**
     * Protected so subclasses can set it. requestByWs copies it into the pending request.
     */
    protected Object                                  tag;

    /**
     * Validates the name and value, then calls okhttp's non-public addLenient through reflection.
     * Any reflection failure, including a missing method, becomes an IllegalArgumentException.
     */
    public static Headers.Builder addLenientHeader(Headers.Builder builder,
            String name, String value) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        if (value == null) {
            throw new NullPointerException("value == null");
        }
        // addLenient is not public in okhttp, so it is reached through reflection
        Class<? extends Headers.Builder> cls = builder.getClass();
        try {
            Method method = cls.getDeclaredMethod("addLenient", String.class, String.class);
            method.setAccessible(true);
            return (Headers.Builder)method.invoke(builder, name, value);
        } catch (Exception e) {
            throw new IllegalArgumentException("no addLenient method");
        }
    }

    /**
     * 构造cookie串
     */
    public String buildCookie() {
        // Values are URL-encoded, e.g. cookies a=1 and b="x y" give "a=1;b=x+y". Order follows map
        // iteration.
        return joinParams(cookies, ";", encodeValues);
    }

    /**
     * 添加一个cookie
     */
    public void putCookie(String name, String value) {
        // Null names or values are ignored silently; ConcurrentHashMap would reject them anyway.
        if (name != null && value != null) {
            cookies.put(name, value);
        }
    }

    public Map<String, String> getHeaders() {
        if (cookies != null && cookies.size() > 0) {
            // Rebuilt on every call, overwriting any "Cookie" set through putHeader. The live map
            // is returned, so changes made by callers affect this object.
            headers.put("Cookie", buildCookie());
        }
        return headers;
    }

    /**
     * <p>
     * 添加http header的属性
     * </p>
     * 
     * @param name
     *            属性名称
     * @param value
     *            属性值
     */
    public void putHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    public Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();

        for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
            addLenientHeader(builder, header.getKey(), header.getValue());
        }
        return builder.build();
    }

    /**
     * <p>
     * 添加额外header的属性
     * </p>
     * 
     * @param name
     *            属性名称
     * @param values
     *            属性值
     */
    public void putExtraHeader(String name, String values) {
        if (name != null && values != null) {
            extraHeaders.put(name, values);
        }
    }

    /**
     * Tag 对象
     */
    public Object getTag() {
        return tag;
    }
}
