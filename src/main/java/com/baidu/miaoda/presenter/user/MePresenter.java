/*
 * Feeds the logged-in user's profile into a MeFragment along two routes: the list-presenter load
 * cycle, where genericRequest builds the user-info request and parseData passes the reply on, and
 * three events for cache clearing, user-info updates and login-state changes. Each route ends in
 * one fragment call, either updateUserDetail with a detail or null, or notifyDataChanged.
 */
package com.baidu.miaoda.presenter.user;

import android.content.Context;

import com.baidu.apifinal.model.UserDetail;
import com.baidu.apifinal.model.UserInfoV1Model;
import com.baidu.apifinal.request.UserInfoV1Request;
import com.baidu.miaoda.ask.user.MeFragment;
import com.baidu.miaoda.common.net.ErrorCode;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.event.common.EventClearCache;
import com.baidu.miaoda.event.common.EventUserInfo;
import com.baidu.miaoda.event.common.EventUserStateChange;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.net.BaseRequest;
import com.baidu.net.NetException;

public class MePresenter extends BaseListPresenter<MeFragment, UserInfoV1Model>
        implements EventClearCache, EventUserInfo, EventUserStateChange {

    /**
     * Same object as the view given to the base class, kept with its concrete type so that
     * fragment methods need no cast.
     */
    private MeFragment mFragment;

    public MePresenter(Context context, MeFragment baseView,
            boolean needCache) {
        super(context, baseView, needCache);
        mFragment = baseView;
    }

    @Override
    protected BaseRequest<UserInfoV1Model> genericRequest() {
        // Returns null on the first load or when no user is logged in; otherwise the request is
        // keyed by the logged-in uid.
        if (!isFirstLoad && LoginManager.getInstance().isLogin2()) {
            return new UserInfoV1Request(LoginManager.getInstance().getUid());
        }

        return null;
    }

    @Override
    protected boolean parseData(UserInfoV1Model model) {
        if (model.data != null && model.data.userInfo != null) {
            mFragment.updateUserDetail(model.data.userInfo);
        }

        // Returns true whether or not the reply carried user info; a reply without it leaves the
        // shown detail as it was.
        return true;
    }

    @Override
    public void onClearCache() {
        mFragment.notifyDataChanged();
    }

    @Override
    public void onUserInfoUpdate(NetException netException, UserDetail userDetail) {
        // A null exception (UserManager passes the response's error, null on success) or a
        // success code shows the detail; a failure or a null detail clears the shown user info.
        if ((netException == null || netException.getCode() == ErrorCode.SUCCESS.getCode())
                && userDetail != null) {
            mFragment.updateUserDetail(userDetail);
        } else {
            mFragment.updateUserDetail((UserDetail) null);
        }
    }

    @Override
    public void onUserLoginStateChange(UserDetail userDetail) {
        // A null detail clears the shown user info, and any other detail is shown as it is.
        if (userDetail != null) {
            mFragment.updateUserDetail(userDetail);
        } else {
            mFragment.updateUserDetail((UserDetail) null);
        }
    }
}
