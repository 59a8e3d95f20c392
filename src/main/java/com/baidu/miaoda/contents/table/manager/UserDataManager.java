/*
 * Reads and writes user records in the database of the logged-in uid, in front of an in-memory map
 * keyed by uid. init and onLogin point the DAO at that uid's database through UserDatabaseHelper,
 * and onLogout points it at the "" database. Reads look in the map first. Saves update the map and
 * then the database. Exceptions are logged, not thrown.
 */
package com.baidu.miaoda.contents.table.manager;

import android.content.Context;

import com.baidu.common.klog.KLog;
import com.baidu.miaoda.contents.BaseDataManager;
import com.baidu.miaoda.contents.table.helper.UserDatabaseHelper;
import com.baidu.miaoda.contents.table.model.User;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class UserDataManager extends BaseDataManager {

    private Dao<User, String> mUserDao;
    /**
     * Not cleared when the database is switched, so entries read earlier stay after a login or
     * logout.
     */
    private Map<String, User> mUserCache = new HashMap<>();
    private Context mContext;

    private void resetDatabase(String uid) {
        try {
            mUserDao = UserDatabaseHelper.getHelper(mContext, uid).getUserDao();
        } catch (SQLException e) {
            KLog.errorAllWithThrowable(TAG, e, "user database init error");
        } catch (IllegalStateException e) {
            KLog.warnAll(TAG, e, "database swap error!");
        } catch (Exception e) {
            KLog.errorAllWithThrowable(TAG, e, "unexpected exception!");
        }
    }

    public User getUserInfo(String uid) {
        User user = mUserCache.get(uid);
        // A missing row is stored as null, and since get also returns null for it, the next call
        // queries the database again.
        if (user == null) {
            try {
                user = mUserDao.queryForId(uid);
                mUserCache.put(uid, user);
            } catch (SQLException e) {
                KLog.errorAllWithThrowable(TAG, e, "query user info, [uid:%s]", uid);
            } catch (IllegalStateException e) {
                KLog.warnAll(TAG, e, "database swap error!");
            } catch (Exception e) {
                KLog.errorAllWithThrowable(TAG, e, "unexpected exception!");
            }
        }
        return user;
    }

    @Override
    public void init(Context context, String uid) {
        mContext = context;
        resetDatabase(uid);
    }

    @Override
    public void onLogin(String uid) {
        resetDatabase(uid);
    }

    @Override
    public void onLogout(String uid) {
        // The passed uid is ignored; logout always switches to the database for "", "User__V3.db".
        resetDatabase("");
    }

    public void saveUserInfo(User user) {
        if (user != null) {
            // The map is updated before the write, so it holds the user even if createOrUpdate
            // fails.
            mUserCache.put(user.uid, user);
            try {
                mUserDao.createOrUpdate(user);
            } catch (SQLException e) {
                KLog.errorAllWithThrowable(TAG, e, "user info save error!");
            } catch (IllegalStateException e) {
                KLog.warnAll(TAG, e, "database swap error!");
            } catch (Exception e) {
                KLog.errorAllWithThrowable(TAG, e, "unexpected exception!");
            }
        }
    }
}
