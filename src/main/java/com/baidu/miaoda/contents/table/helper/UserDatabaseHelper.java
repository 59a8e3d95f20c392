/*
 * Keeps at most one open user database, chosen by uid, and gives out a User DAO for it. getHelper
 * compares the requested uid with the last one. For the same uid it reuses the helper, and for a
 * new uid it closes the old helper and opens "User_<uid>_V3.db". Each helper instance caches its
 * own DAO, so after a switch getUserDao builds a fresh one.
 */
package com.baidu.miaoda.contents.table.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.klog.KLog;
import com.baidu.miaoda.contents.table.model.User;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class UserDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "UserDatabase";

    private static UserDatabaseHelper helper = null;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "User";

    private Dao<User, String> userInfoDao = null;

    /**
     * Uid of the current helper; starts as "", so a first call with "" opens "User__V3.db" without
     * closing anything.
     */
    private static String sCurrentLoginUid = "";

    private UserDatabaseHelper(Context context, String databaseName, int version) {
        super(context, databaseName, null, version);
    }

    public static synchronized UserDatabaseHelper getHelper(Context context, String uid) {
        String databaseName = BaseDatabaseHelper.getDatabaseName(DATABASE_NAME, uid);
        // Same uid: reuse, creating the helper only if none exists yet.
        if (ObjectUtils.objectsEqual(uid, sCurrentLoginUid)) {
            if (helper == null) {
                helper = new UserDatabaseHelper(context, databaseName, DATABASE_VERSION);
            }
        } else {
            sCurrentLoginUid = uid;
            if (helper != null) {
                // The previous user's helper is closed before the new one replaces it, so DAOs
                // obtained from it belong to a closed database.
                helper.close();
            }
            helper = new UserDatabaseHelper(context, databaseName, DATABASE_VERSION);
        }
        return helper;
    }

    public synchronized Dao<User, String> getUserDao() throws SQLException {
        if (userInfoDao == null) {
            // Uses the static helper, which is this instance when getUserDao is called on the
            // value getHelper just returned.
            userInfoDao = helper.getDao(User.class);
        }

        return userInfoDao;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, User.class);
        } catch (SQLException e) {
            KLog.errorAllWithThrowable(TAG, e, "create user database error!");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int i, int i1) {

    }
}
