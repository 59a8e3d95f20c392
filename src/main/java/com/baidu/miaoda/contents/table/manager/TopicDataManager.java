/*
 * Reads, clears and bulk-inserts topics in the global topic database. init stores the context and
 * fetches the DAO once. The data is shared by all users, so the login and logout callbacks leave
 * it alone. Every operation catches and logs its exceptions instead of throwing.
 */
package com.baidu.miaoda.contents.table.manager;

import android.content.Context;

import com.baidu.common.klog.KLog;
import com.baidu.miaoda.contents.BaseDataManager;
import com.baidu.miaoda.contents.table.helper.TopicDatabaseHelper;
import com.baidu.miaoda.contents.table.model.Topic;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class TopicDataManager extends BaseDataManager {

    /**
     * Stays null if resetDatabase failed; later calls then hit a NullPointerException, which the
     * generic catch logs.
     */
    private Dao<Topic, Integer> mTopicDao;
    private Context mContext;

    /**
     * The topic database ignores the uid, so this is only called from init.
     */
    private void resetDatabase() {
        try {
            mTopicDao = TopicDatabaseHelper.getHelper(mContext).getTopicDao();
        } catch (SQLException e) {
            KLog.errorAllWithThrowable(TAG, e, "topic database init error");
        } catch (IllegalStateException e) {
            KLog.warnAll(TAG, e, "database swap error!");
        } catch (Exception e) {
            KLog.errorAllWithThrowable(TAG, e, "unexpected exception!");
        }
    }

    /**
     * The builder has no where clause, so every topic row is deleted.
     */
    public void clearTopics() {
        try {
            DeleteBuilder<Topic, Integer> builder = mTopicDao.deleteBuilder();
            builder.delete();
        } catch (SQLException e) {
            KLog.errorAllWithThrowable(TAG, e, "delete topics SQL Exception");
        } catch (IllegalStateException e) {
            KLog.warnAll(TAG, e, "database swap error!");
        } catch (Exception e) {
            KLog.errorAllWithThrowable(TAG, e, "unexpected exception!");
        }
    }

    /**
     * Returns null, not an empty list, when the query fails.
     */
    public List<Topic> getTopics() {
        List<Topic> list = null;
        try {
            QueryBuilder<Topic, Integer> builder = mTopicDao.queryBuilder();
            // false means descending, so the highest rank comes first.
            builder.orderBy("rank", false);
            list = builder.query();
        } catch (SQLException e) {
            KLog.errorAllWithThrowable(TAG, e, "get topics objects error!");
        } catch (IllegalStateException e) {
            KLog.warnAll(TAG, e, "database swap error!");
        } catch (Exception e) {
            KLog.errorAllWithThrowable(TAG, e, "unexpected exception!");
        }

        return list;
    }

    @Override
    public void init(Context context, String uid) {
        mContext = context;
        resetDatabase();
    }

    @Override
    public void onLogin(String uid) {
        // do nothing
    }

    @Override
    public void onLogout(String uid) {
        // do nothing
    }

    // Turns a value into a bound SQL argument, keeping null as SQL NULL
    private static String arg(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    public void saveTopics(List<Topic> topics) {
        // Returns early because an empty values list would make invalid SQL.
        if (topics == null || topics.size() == 0) {
            return;
        }
        // All topics are inserted with one raw multi-row statement
        try {
            StringBuilder sql = new StringBuilder();
            // Six bound arguments per row, matching the six placeholders appended for each topic.
            String[] args = new String[topics.size() * 6];
            int index = 0;
            sql.append("insert into topic (tid, tname, topicType, brief, coverUrl, rank) values ");
            for (int i = 0; i < topics.size(); i++) {
                Topic topic = topics.get(i);
                // With two topics the SQL ends "values (?, ?, ?, ?, ?, ?),(?, ?, ?, ?, ?, ?);" and
                // args has 12 entries.
                sql.append("(?, ?, ?, ?, ?, ?)");
                args[index++] = arg(topic.tid);
                // arg keeps a null tname, brief or coverUrl as SQL NULL rather than the text
                // "null".
                args[index++] = arg(topic.tname);
                args[index++] = arg(topic.topicType);
                args[index++] = arg(topic.brief);
                args[index++] = arg(topic.coverUrl);
                args[index++] = arg(topic.rank);
                // The last row gets ";" and every earlier one ",", so rows are comma-separated.
                if (i == topics.size() - 1) {
                    sql.append(";");
                } else {
                    sql.append(",");
                }
            }
            // The rows go in as one statement, so a failing row stops the whole batch, which is
            // then only logged.
            mTopicDao.updateRaw(sql.toString(), args);
        } catch (Exception e) {
            KLog.errorAllWithThrowable(TAG, e, "save user tag error");
        }
    }
}
