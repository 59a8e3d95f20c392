/*
 * Fetches the profile of the user whose uid the UserInfoActivity holds and shows it there.
 * genericRequest builds the request, and each reply, whether from cache or server, reaches
 * applyUserInfo through onReceiveDataFromServer.
 */
package com.baidu.miaoda.presenter.user;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apifinal.model.BaseModel;
import com.baidu.apifinal.model.UserDetail;
import com.baidu.apifinal.model.UserInfoV1Model;
import com.baidu.apifinal.request.UserInfoV1Request;
import com.baidu.miaoda.activity.user.UserInfoActivity;
import com.baidu.miaoda.core.base.BasePresenter;
import com.baidu.net.BaseRequest;

public class UserInfoPresenter extends BasePresenter {

    private UserInfoActivity activity;

    public UserInfoPresenter(Context context, UserInfoActivity baseView, boolean needCache) {
        super(context, baseView, needCache);
        activity = baseView;
    }

    @Override
    protected BaseRequest<UserInfoV1Model> genericRequest() {
        // An empty uid yields no request.
        if (!TextUtils.isEmpty(activity.uid)) {
            return new UserInfoV1Request(activity.uid);
        } else {
            return null;
        }
    }

    @Override
    protected void onReceiveDataFromServer(BaseModel baseModel, boolean fromCache) {
        // The cast matches the UserInfoV1Model type of the only request genericRequest builds.
        applyUserInfo((UserInfoV1Model) baseModel, fromCache);
    }

    protected void applyUserInfo(UserInfoV1Model model, boolean fromCache) {
        // A reply without data or user info changes nothing on screen.
        if (model.data != null && model.data.userInfo != null) {
            UserDetail userDetail = model.data.userInfo;
            activity.showUserDetail(userDetail);
        }
    }
}
