/*
 * Copies the video_url String and the is_select Boolean extras into VideoAskPreviewActivity when
 * the Finder returns non-null values. A missing key leaves the field as it was, which on a fresh
 * instance means a null URL and isSelect false. Nothing is added to the returned map.
 */
package com.baidu.miaoda.activity;

import com.baidu.miaoda.yap.core.Finder;
import com.baidu.miaoda.yap.core.Injector;

import java.util.LinkedHashMap;
import java.util.Map;

public class VideoAskPreviewActivityExtraInjector implements Injector<VideoAskPreviewActivity> {

    @Override
    public Map<String, Object> inject(VideoAskPreviewActivity target, Finder finder) {
        String value1;
        Boolean value2;

        Map<String, Object> extras = new LinkedHashMap<String, Object>();

        value1 = finder.find(String.class, "video_url");
        if (value1 != null) {
            target.videoUrl = value1;
        }

        value2 = finder.find(Boolean.class, "is_select");
        if (value2 != null) {
            target.isSelect = (boolean) value2;
        }

        return extras;
    }

}
