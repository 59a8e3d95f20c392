// Plain stand-in for the maker's update SDK, which can't be had: every check answers that the app
// is up to date, and nothing is downloaded.
package com.baidu.clientupdate;

import android.content.Context;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;

public class ClientUpdater {
    private static ClientUpdater instance;

    public static synchronized ClientUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new ClientUpdater();
        }
        return instance;
    }

    public void setOsName(String osName) {
    }

    public void setTypeId(String typeId) {
    }

    public void setFrom(String from) {
    }

    public void setUseRSA(boolean useRsa) {
    }

    public void setUseCFG(boolean useCfg) {
    }

    public void setDownloadPublicKey(boolean download) {
    }

    public void checkUpdate(IClientUpdaterCallback callback) {
        ClientUpdateInfo info = new ClientUpdateInfo();
        info.mStatus = "0";
        info.mIsForceUpdate = "0";
        callback.onCompleted(info, new RuleInfo());
    }

    public void cancelAutoCheckUpdate() {
    }

    public void startDownload(ClientUpdateInfo info, String savePath) {
    }

    public void startPatchDownload(ClientUpdateInfo info, String savePath) {
    }
}
