// Plain stand-in for the maker's update SDK (com.baidu.clientupdate): download states.
package com.baidu.clientupdate.download;

public enum DownloadState {
    FAILED, FINISH
}
