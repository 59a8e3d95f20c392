// Plain stand-in for the maker's update SDK (com.baidu.clientupdate): what a check found.
package com.baidu.clientupdate.appinfo;

public class ClientUpdateInfo {
    public String mStatus;
    public String mIsForceUpdate;
    public String mChangelog;
    public String mPatchDownUrl;
    public String mDownUrl;
}
