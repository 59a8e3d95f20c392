/*
 * Turns response bytes into a String, using the charset from the headers with "utf-8" as default,
 * or UTF-8 for raw bytes. Any failure, such as an unknown charset or null data, yields null
 * instead of an exception.
 */
package com.baidu.net;

import com.baidu.common.http.NetworkResponse;
import com.baidu.common.http.util.HeaderParser;

public class ResponseDecoder {
    public static String decodeResponse(NetworkResponse response) {

        String responseText = null;
        try {
            responseText = new String(response.data, HeaderParser.parseCharset(
                    response.headers, "utf-8"));
        } catch (Exception e) {
            // ignore the exception maybe caused by unknow encoding
        }
        return responseText;
    }

    public static String decodeBytes(byte[] data) {

        String responseText = null;
        try {
            responseText = new String(data, "utf-8");
        } catch (Exception e) {
            // ignore the exception maybe caused by unknow encoding
        }
        return responseText;
    }

}
