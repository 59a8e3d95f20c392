/*
 * Sends one HTTP request through HttpURLConnection and hands the body of a 2xx response to a
 * subclass parser. Subclasses supply the params, the base URL and the method. execute builds the
 * headers, then prepareUrl encodes the params into the query field. For GET the query is appended
 * to the URL; for POST sendBody writes it as the form body. The response is wrapped in an Apache
 * BasicHttpResponse, read fully into memory and parsed, and any exception inside execute is
 * printed and reported as a null result.
 */
package com.baidu.miaoda.network;

import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public abstract class HttpRequest<T> {
    /**
     * Set by prepareUrl on each execute and read by execute and sendBody; both fields stay null
     * when getParams returns null.
     */
    private String url;
    private String query;

    /**
     * 对字符串进行URL编码
     *
     * @param content 要编码的字符串
     * @return 编码后的字符串
     */
    private static String urlEncode(String content) {
        try {
            return URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 将map对象转换为查询字符串
     *
     * @param params       查询项map
     * @param separator    用于分隔项的字符串
     * @param needEncodeUrl 是否需要进行url编码操作
     * @return 封装的查询字符串
     */
    protected static String buildQuery(Map<String, String> params, String separator,
            boolean needEncodeUrl) {
        // Joins the entries as key=value with the separator and encodes only the values. For
        // example, {a="x y", b="1"} with "&" gives a=x+y&b=1. Entry order follows the map's
        // iteration, which a ConcurrentHashMap does not fix, and an empty map gives "".
        StringBuilder query = new StringBuilder();
        boolean hasParam = false;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (hasParam) {
                query.append(separator);
            }
            hasParam = true;
            query.append(entry.getKey());
            if (needEncodeUrl) {
                query.append("=").append(urlEncode(entry.getValue()));
            } else {
                query.append("=").append(entry.getValue());
            }

        }
        return query.toString();
    }

    /**
     * 获取请求响应结果字节数组
     *
     * <p>注意：该方法会将数据全部读入，存入内存。</p>
     *
     * @param httpEntity HttpEntity 实体
     * @return 请求响应结果字节数组
     * @throws IOException 读取数据时发生的IO异常
     */
    private byte[] readBytes(HttpEntity httpEntity) throws IOException {
        // Copies the whole stream in 1 KB chunks. A null content stream raises an IOException,
        // which execute turns into a null result.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len;
        InputStream is = null;
        try {
            is = httpEntity.getContent();
            if (is == null) {
                throw new IOException();
            }

            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            // Cleanup runs even when reading fails. Errors from consumeContent and close are only
            // printed, so they never replace the exception that is already propagating.
            try {
                // Ends the content stream, if not already closed.
                httpEntity.consumeContent();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bos.close();
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bos.toByteArray();
    }

    /**
     * 执行请求，失败或非2xx响应时返回null
     */
    public T execute() {
        T result;
        try {
            // prepareUrl must run before new URL(url) because it sets url, and sendBody later
            // writes the query that prepareUrl built.
            ConcurrentHashMap<String, String> headers = buildHeaders();
            prepareUrl();
            HttpURLConnection connection = configureConnection(new URL(url));
            for (String name : headers.keySet()) {
                connection.addRequestProperty(name, headers.get(name));
            }
            sendBody(connection);
            ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
            // getResponseCode returns -1 when the reply is not valid HTTP. Throwing here sends
            // that case to the catch like any other failure.
            if (connection.getResponseCode() == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            BasicStatusLine statusLine = new BasicStatusLine(protocolVersion, connection.getResponseCode(),
                    connection.getResponseMessage());
            BasicHttpResponse response = new BasicHttpResponse(statusLine);
            response.setEntity(toHttpEntity(connection));
            // HttpURLConnection lists the status line under a null key, so that entry is skipped.
            // Only the first value of each repeated header is kept.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
                }
            }
            int statusCode = response.getStatusLine().getStatusCode();
            // Only codes 200 to 299 are parsed, and a 2xx reply with no entity is parsed from an
            // empty array. Any other code gives null without the body being read.
            result = statusCode >= 200 && statusCode <= 299
                    ? parseResponse(response.getEntity() != null ? readBytes(response.getEntity()) : new byte[0])
                    : null;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    protected abstract T parseResponse(byte[] response);

    protected abstract ConcurrentHashMap<String, String> getParams();

    protected abstract String getBaseUrl();

    protected ConcurrentHashMap<String, String> getCookies() {
        return null;
    }

    /**
     * @return 连接超时时间
     */
    protected int getTimeout() {
        // configureConnection uses this value for both the connect timeout and the read timeout,
        // so each phase can take up to 2.5 s.
        return 2500;
    }

    /**
     * @return 请求类型
     */
    protected abstract String getMethod();

    /**
     * When getCookies is not null, the cookies become one Cookie header, joined with "&" and
     * URL-encoded. X-Wap-Proxy-Cookie: none is added on every call.
     */
    public ConcurrentHashMap<String, String> buildHeaders() {
        ConcurrentHashMap<String, String> header = new ConcurrentHashMap<String, String>();
        ConcurrentHashMap<String, String> cookies = getCookies();
        if (cookies != null) {
            header.put("Cookie", buildQuery(cookies, "&", true));
        }
        // 添加非空的header头
        header.put("X-Wap-Proxy-Cookie", "none");
        return header;
    }

    private HttpURLConnection configureConnection(URL url) throws IOException {
        HttpURLConnection conn = openConnection(url);

        int timeoutMs = getTimeout();
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        conn.setUseCaches(false);
        conn.setDoInput(true);

        return conn;
    }

    /**
     * Kept separate and overridable so a subclass can supply its own connection for a URL.
     */
    protected HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    public String getContentType() {
        return "application/x-www-form-urlencoded;charset=utf-8";
    }

    private static HttpEntity toHttpEntity(HttpURLConnection connection) {
        BasicHttpEntity httpEntity = new BasicHttpEntity();
        InputStream stream;
        try {
            stream = connection.getInputStream();
        } catch (IOException ioe) {
            // getInputStream throws for error statuses, so the error stream is used instead. The
            // error stream may be null, which readBytes would treat as an IOException.
            stream = connection.getErrorStream();
        }
        httpEntity.setContent(stream);
        // getContentLength reports -1 when the length is unknown.
        httpEntity.setContentLength(connection.getContentLength());
        httpEntity.setContentEncoding(connection.getContentEncoding());
        httpEntity.setContentType(connection.getContentType());

        return httpEntity;
    }

    private void prepareUrl() {
        ConcurrentHashMap<String, String> params = getParams();
        if (params != null) {
            url = getBaseUrl();
            query = buildQuery(params, "&", true);

            if ("GET".equalsIgnoreCase(getMethod()) && !TextUtils.isEmpty(query)) {

                String queryPrefix = "?";
                if (!Uri.parse(url).getQueryParameterNames().isEmpty()) {
                    queryPrefix = "&";
                }

                url += queryPrefix;
                url += query;
            }

        }
    }

    /**
     * The method and setDoOutput must be set before getOutputStream opens the body. The body is
     * the UTF-8 query string, which matches getContentType. Any method other than POST is sent as
     * GET with no body.
     */
    public void sendBody(HttpURLConnection connection) throws IOException {
        if ("POST".equalsIgnoreCase(getMethod())) {
            byte[] data = query.getBytes("utf-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", getContentType());

            DataOutputStream output = new DataOutputStream(connection.getOutputStream());
            output.write(data);
            output.close();
        } else {

            connection.setRequestMethod("GET");
        }
    }
}
