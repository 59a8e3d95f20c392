/*
 * Keeps the logged-in user's profile. fetch() requests it by the current uid, stores it through
 * the user data manager and then fires the profile event. refreshUserInfo() and syncLoginState()
 * share that path; the latter sets the stats user id first and fires the login-state event after
 * the profile event. getCurrentUser() only reads the stored copy, so it reflects the last
 * successful fetch.
 */
package com.baidu.miaoda.share;

import com.baidu.apifinal.model.UserDetail;
import com.baidu.apifinal.model.UserInfoV1Model;
import com.baidu.apifinal.request.UserInfoV1Request;
import com.baidu.common.helper.AppGlobals;
import com.baidu.miaoda.contents.DataManagerFactory;
import com.baidu.miaoda.contents.table.manager.UserDataManager;
import com.baidu.miaoda.contents.table.model.User;
import com.baidu.miaoda.event.common.EventUserInfo;
import com.baidu.miaoda.event.common.EventUserStateChange;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.baidu.mobstat.StatService;
import com.baidu.net.Response;

/**
 * The logged-in user: the profile kept in the user database, refreshed from the server.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * The data manager is asked from the factory on every use instead of being kept in a field.
     */
    private UserDataManager dataManager() {
        return DataManagerFactory.getInstance().createDataManager(UserDataManager.class);
    }

    /** The stored profile of the logged-in user, or null before it has been fetched. */
    public User getCurrentUser() {
        return dataManager().getUserInfo(LoginManager.getInstance().getUid());
    }

    /** Fetches the profile, stores it and tells EventUserInfo listeners. */
    public void refreshUserInfo() {
        fetch(false);
    }

    /** After a login: the new user's profile is fetched, then login-state listeners are told. */
    public void syncLoginState() {
        StatService.setUserId(AppGlobals.context, LoginManager.getInstance().getUid());
        fetch(true);
    }

    private void fetch(final boolean loginChanged) {
        new UserInfoV1Request(LoginManager.getInstance().getUid()).sendAsync(
                new Response.ResultCallback<UserInfoV1Model>() {
                    @Override
                    public void onResult(Response<UserInfoV1Model> response) {
                        // detail is null on any failed response and also when a successful one
                        // carries no userInfo; only a non-null detail is saved.
                        UserDetail detail = response.isSuccess() ? response.data.data.userInfo : null;
                        if (detail != null) {
                            dataManager().saveUserInfo(toUser(detail));
                        }
                        // The profile event fires on success and failure alike, with the response
                        // error and a possibly null detail, so listeners must cope with null.
                        EventInvoker.notifyAll(EventUserInfo.class).onUserInfoUpdate(response.error, detail);
                        // After a login the state event follows the profile event even when the
                        // fetch failed, then carrying a null detail.
                        if (loginChanged) {
                            EventInvoker.notifyAll(EventUserStateChange.class).onUserLoginStateChange(detail);
                        }
                    }
                });
    }

    private static User toUser(UserDetail detail) {
        User user = new User();
        user.uid = detail.uid;
        user.username = detail.uname;
        user.icon = detail.icon;
        user.tags = detail.tags;
        user.thanksCount = detail.thankCount;
        user.zanCount = detail.thumbUp;
        return user;
    }

    /** The login cookie for pages in a WebView; empty when logged out, unless forced. */
    public String buildCookie(boolean force) {
        String bduss = LoginManager.getInstance().getBduss();
        // Example: an empty bduss gives "" normally and "BDUSS=" when forced; a value b gives
        // "BDUSS=b" either way.
        return bduss.isEmpty() && !force ? "" : "BDUSS=" + bduss;
    }

    public void logout() {
        LoginManager.getInstance().onLogout();
    }
}
