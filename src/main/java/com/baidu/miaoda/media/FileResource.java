/*
 * Holds a media file's descriptive strings with an optional local File and a fallback URI string,
 * and turns whichever location is present into an android Uri; fallbackUri is not set by the
 * constructor and must be assigned directly.
 */
package com.baidu.miaoda.media;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

public class FileResource implements Serializable {
    public String name;
    public String type;
    public String hash;
    public String remoteUrl;
    public File file;
    public String fallbackUri;

    public FileResource(String name, String type, String hash, String remoteUrl, File file) {
        this.name = name;
        this.type = type;
        this.hash = hash;
        this.remoteUrl = remoteUrl;
        this.file = file;
    }

    /**
     * The local file wins over fallbackUri, and the result is null when both are null. A path such
     * as /sdcard/a.jpg is parsed as it is, giving a Uri with no scheme.
     */
    public Uri getUri() {
        Uri uri = null;
        if(file != null) {
            uri = Uri.parse(file.getAbsolutePath());
        } else if(fallbackUri != null) {
            uri = Uri.parse(fallbackUri);
        }
        return uri;
    }
}
