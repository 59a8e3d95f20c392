/*
 * Collects one request's parameters. String params become the query string, file or byte parts
 * become a multipart body, and form fields are kept separately. BaseRequest sets the final URL
 * through encode, then reads getBodyBytes and getContentType, which build the multipart body once
 * and cache it.
 */
package com.baidu.net;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class RequestParams extends BaseParams {

    /**
     * The final request URL. buildMultipart parses its query pairs, so it must be set before the
     * body or content type is read when binary parts exist.
     */
    private String                                    url;

    /**
     * Turned into the query string by buildQueryString, in the map's iteration order rather than
     * insertion order.
     */
    protected final ConcurrentHashMap<String, String> stringParams = new ConcurrentHashMap<String, String>();

    /**
     * Not read by this class; exposed through getFormFields.
     */
    protected final ConcurrentHashMap<String, String> formFields   = new ConcurrentHashMap<String, String>();

    protected final ConcurrentHashMap<String, File>   fileParams   = new ConcurrentHashMap<String, File>();

    /**
     * Has no putter here; it is filled directly by subclasses or package code.
     */
    protected final ConcurrentHashMap<String, byte[]> byteParams   = new ConcurrentHashMap<String, byte[]>();

    private boolean                                   encodeValues = true;

    /**
     * Either set explicitly through setBodyBytes or cached from serializing the multipart body.
     */
    private byte[]                                    bodyBytes;

    private String                                    contentType;

    /**
     * Built once; parameters added afterwards do not change it.
     */
    private RequestBody                               requestBody;

    public String getUrl() {
        return url;
    }

    /**
     * Only stores the URL; nothing is encoded here.
     */
    public void encode(String newUrl) {
        this.url = newUrl;

    }

    /**
     * 添加一个int型参数
     */
    public void putInt(String key, int value) {
        if (key != null) {
            stringParams.put(key, String.valueOf(value));
        }
    }

    /**
     * 添加一个long型参数
     */
    public void putLong(String key, long value) {
        if (key != null) {
            stringParams.put(key, String.valueOf(value));
        }
    }

    /**
     * 添加一个文件
     */
    public void putFile(String key, File value) {
        if (key != null && value != null) {
            // Only one file is ever kept: each put replaces the previous file, even under a
            // different key.
            fileParams.clear();
            fileParams.put(key, value);
        }
    }
    
    public void putFormField(String key,String value) {
        if (key != null && value != null) {
            formFields.put(key, value);
        }
    }

    public void setBodyBytes(byte[] bytes) {
        this.bodyBytes = bytes;
    }

    /**
     * 构造http query参数
     */
    public String buildQueryString() {
        return joinParams(stringParams, "&", encodeValues);
    }

    public void putStringParam(String key, String value) {
        if (key != null && value != null) {
            stringParams.put(key, value);
        }
    }

    // builds the multipart body once: the binary part plus the url's query parameters as form fields
    private void buildMultipart() {
        // Files take precedence, so byte parts are used only when no file is present.
        if (fileParams.size() != 0 || byteParams.size() != 0) {
            if (requestBody == null) {
                MultipartBody.Builder builder = null;
                Headers.Builder headBuilder = new Headers.Builder();
                if (fileParams.size() > 0) {
                    File v = null;
                    // putFile keeps a single file, so this adds one header. For example, key "img"
                    // with photo.jpg gives form-data; name="img";filename="photo.jpg".
                    for (Map.Entry<String, File> param : fileParams.entrySet()) {
                        v = param.getValue();
                        HttpHeaders.addLenientHeader(
                                headBuilder,
                                "Content-Disposition",
                                "form-data; name=\"" + param.getKey()
                                        + "\";filename=\""
                                        + param.getValue().getName() + "\"");
                    }
                    HttpHeaders.addLenientHeader(headBuilder,"Content-Transfer-Encoding", "binary");
                    Headers headers = headBuilder.build();
                    builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addPart(headers,
                                    RequestBody.create(
                                            MediaType.parse("application/octet-stream"),
                                            v));
                } else if (byteParams.size() > 0) {
                    byte[] v = null;
                    for (Map.Entry<String, byte[]> param : byteParams.entrySet()) {
                        // Byte parts are always given the file name "1".
                        v = param.getValue();
                        HttpHeaders.addLenientHeader(
                                headBuilder,
                                "Content-Disposition",
                                "form-data; name=\"" + param.getKey()
                                        + "\";filename=\"1\"");
                    }
                    HttpHeaders.addLenientHeader(headBuilder,"Content-Transfer-Encoding",
                            "binary");
                    Headers headers = headBuilder.build();
                    builder = new MultipartBody.Builder().setType(
                            MultipartBody.FORM).addPart(
                            headers,
                            RequestBody.create(
                                    MediaType.parse("application/octet-stream"),
                                    v));
                }
                Iterator<? extends NameValuePair> pairs = URLEncodedUtils
                        .parse(URI.create(url), "UTF-8").iterator();
                while (pairs.hasNext()) {
                    NameValuePair pair = pairs.next();
                    String text = pair.getValue();
                    if (TextUtils.isEmpty(text)) {
                        text = "";
                    }
                    builder.addFormDataPart(
                            pair.getName(),
                            null,
                            RequestBody.create(
                                    MediaType
                                            .parse("text/plain; charset=UTF-8"),
                                    text));
                }
                // Cached, so later calls skip the build because requestBody is non-null.
                requestBody = builder.build();
            }
        }
    }

    public boolean hasBinaryParts() {
        return fileParams.size() > 0 || byteParams.size() > 0;
    }

    byte[] getBodyBytes() {
        // Without binary parts this returns whatever setBodyBytes stored, possibly null, which
        // sends BaseRequest to its fallback.
        if (hasBinaryParts()) {
            buildMultipart();
            if (bodyBytes == null) {
                Buffer buffer = new Buffer();
                try {
                    // Serialized once into an okio Buffer. An IOException is printed, and whatever
                    // was written before it is kept.
                    requestBody.writeTo(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bodyBytes = buffer.readByteArray();
            }
        }
        return bodyBytes;
    }

    String getContentType() {
        // Without binary parts contentType stays null, since only this method sets it. With them,
        // the value includes the multipart boundary of the same cached body.
        if (hasBinaryParts()) {
            buildMultipart();
            if (requestBody != null) {
                contentType = requestBody.contentType().toString();
            }
        }
        return contentType;
    }
   
    /**
     * Returns the live map; edits change later query strings.
     */
    public ConcurrentHashMap<String, String> getStringParams() {
        return stringParams;
    }
    
    public ConcurrentHashMap<String, String> getFormFields() {
        return formFields;
    }
}
