/*
 * Opens one process-wide ORMLite database for topics and hands out a lazily created DAO for the
 * Topic table. getHelper builds the helper once under the name "Topic_V3.db". getTopicDao then
 * reuses one DAO. On first open the table is created, and on a version upgrade it is dropped and
 * rebuilt.
 */
package com.baidu.miaoda.contents.table.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.common.helper.LogUtils;
import com.baidu.common.klog.KLog;
import com.baidu.miaoda.contents.table.model.Topic;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class TopicDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "TopicDatabase";

    private static TopicDatabaseHelper helper = null;
    /**
     * Schema version passed to the open helper; raising it makes onUpgrade run on existing
     * installs.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "Topic";

    private Dao<Topic, Integer> topicInfoDao = null;

    private TopicDatabaseHelper(Context context, String databaseName, int version) {
        super(context, databaseName, null, version);
    }

    /**
     * The context is only used on the first call; later calls return the same helper whatever
     * context they pass.
     */
    public static synchronized TopicDatabaseHelper getHelper(Context context) {
        if (helper == null) {
            String databaseName = BaseDatabaseHelper.getDatabaseName(DATABASE_NAME);
            helper = new TopicDatabaseHelper(context, databaseName, DATABASE_VERSION);
        }
        return helper;
    }

    public synchronized Dao<Topic, Integer> getTopicDao() throws SQLException {
        if (topicInfoDao == null) {
            // getDao is called on the static helper, which is this same object because the
            // constructor is private and only getHelper creates it.
            topicInfoDao = helper.getDao(Topic.class);
        }

        return topicInfoDao;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, Topic.class);
        } catch (SQLException e) {
            KLog.errorAllWithThrowable(TAG, e, "create user database error!");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int i, int i1) {
        try {
            // An upgrade discards all stored topics; ignoreErrors true lets the drop pass when the
            // table is missing, and the table is then recreated empty.
            TableUtils.dropTable(connectionSource, Topic.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Topic.class);
        } catch (SQLException e) {
            LogUtils.error(TAG, e.getMessage(), e);
        }
    }
}
