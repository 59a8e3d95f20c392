// Plain stand-in for the maker's update SDK (com.baidu.clientupdate): the answer to a check.
package com.baidu.clientupdate;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;

import org.json.JSONObject;

public interface IClientUpdaterCallback {
    void onError(JSONObject data);

    void onFetched(JSONObject data);

    void onCompleted(ClientUpdateInfo info, RuleInfo ruleInfo);

    void onException(JSONObject data);
}
