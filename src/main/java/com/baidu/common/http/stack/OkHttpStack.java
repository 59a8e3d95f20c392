/*
 * Turns an HttpRequest into an OkHttp call. It builds a per-call client that carries the request's
 * timeout and copies the request's headers and then the extra headers. It then picks the method
 * and body, runs the call synchronously, and packs the code, headers and body bytes into a
 * NetworkResponse. HttpNetwork calls it and handles status codes and retries.
 */
package com.baidu.common.http.stack;

import com.baidu.common.http.HttpRequest;
import com.baidu.common.http.NetworkResponse;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends an HttpRequest with OkHttp, using the request's current timeout for connect, read and
 * write.
 */
public class OkHttpStack {
    /**
     * Indexed by the HttpRequest.Method codes, so the two orders must agree; a code outside 0 to 7
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] METHODS =
            {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    public NetworkResponse performRequest(HttpRequest<?> request,
            Map<String, String> additionalHeaders) throws IOException {
        int timeout = request.getTimeoutMs();
        // newBuilder shares the base client's connection pool and settings; only the timeouts
        // differ for each call.
        OkHttpClient call = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // Added after the request's own headers, and header() replaces, so the extra conditional
        // headers win on a clash.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        int method = request.getMethod();
        // POST, PUT and PATCH always get a body, empty if getBody is null, because OkHttp requires
        // one for them; DELETE gets one only when the request has one, and other methods never do.
        boolean hasBody = method == HttpRequest.Method.POST || method == HttpRequest.Method.PUT
                || method == HttpRequest.Method.PATCH
                || (method == HttpRequest.Method.DELETE && request.getBody() != null);
        builder.method(METHODS[method], hasBody ? createBody(request) : null);
        // When the content type does not parse as a MediaType, the body has no type, so the raw
        // string is sent as a header instead.
        if (hasBody && request.getBodyContentType() != null
                && MediaType.parse(request.getBodyContentType()) == null) {
            builder.header("Content-Type", request.getBodyContentType());
        }

        // A blocking call on the worker thread; it throws IOException, including
        // SocketTimeoutException, which HttpNetwork retries.
        Response response = call.newCall(builder.build()).execute();
        try {
            // Keys ignore case so that lookups match whatever casing the server used; a repeated
            // header keeps only its last value.
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            Headers responseHeaders = response.headers();
            for (int i = 0; i < responseHeaders.size(); i++) {
                headers.put(responseHeaders.name(i), responseHeaders.value(i));
            }
            ResponseBody body = response.body();
            // A missing body becomes an empty array, never null.
            byte[] data = body != null ? body.bytes() : new byte[0];
            return new NetworkResponse(response.code(), data, headers, response.code() == 304);
        } finally {
            // Closing releases the connection even if reading the body throws.
            response.close();
        }
    }

    private static RequestBody createBody(HttpRequest<?> request) {
        byte[] body = request.getBody();
        String contentType = request.getBodyContentType();
        MediaType type = contentType != null ? MediaType.parse(contentType) : null;
        return RequestBody.create(type, body != null ? body : new byte[0]);
    }
}
