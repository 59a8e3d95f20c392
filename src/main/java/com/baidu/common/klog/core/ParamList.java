/*
 * Parses stored log text back into name/value lists. Each "\r\n"-separated line becomes one
 * ParamList, built from "&"-joined "name=value" entries whose values are URL-decoded.
 */
package com.baidu.common.klog.core;

import android.text.TextUtils;

import com.baidu.common.helper.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ParamList extends ArrayList<BasicNameValuePair> {

    /**
     * Null or empty text gives null, not an empty list.
     */
    public static List<ParamList> parse(String source) {
        if (!TextUtils.isEmpty(source)) {
            return parseLines(source.split("\r\n"));
        }

        return null;
    }

    public static List<ParamList> parseLines(String[] lines) {
        List<ParamList> paramListList = new ArrayList<ParamList>();
        if (lines == null || lines.length == 0)
            return paramListList;

        for (String line : lines) {
            ParamList paramList = new ParamList();
            paramList.parseParams(line);
            // A blank line still adds an empty ParamList, so there is one list per line.
            paramListList.add(paramList);
        }

        return paramListList;
    }

    private void parseParams(String source) {
        if (!TextUtils.isEmpty(source)) {
            String[] entries = source.split("&");
            if (entries != null && entries.length != 0) {
                for (String entry : entries) {
                    if (!TextUtils.isEmpty(entry)) {
                        String[] items = entry.split("=");
                        // An entry must split into exactly two parts. "a=1" is kept, while "a="
                        // (the split gives ["a"]) and "a=b=c" (three parts) are dropped. Names are
                        // not decoded.
                        if (items != null && items.length == 2) {
                            try {
                                BasicNameValuePair pair = new BasicNameValuePair(items[0], URLDecoder.decode(items[1], "utf-8"));
                                add(pair);
                            } catch (UnsupportedEncodingException e) {
                                LogUtils.error("KBaseItem", e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }
}
