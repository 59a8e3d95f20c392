// Plain stand-in for the maker's update SDK (com.baidu.clientupdate): a download's state.
package com.baidu.clientupdate.download;

import java.io.Serializable;

public class Download implements Serializable {
    public String mSourceKey;
    private DownloadState state;

    /** state: null while it runs. */
    public Download(String sourceKey, DownloadState state) {
        mSourceKey = sourceKey;
        this.state = state;
    }

    public DownloadState getState() {
        return state;
    }
}
