/*
 * Builds database file names from a type, an optional uid and the shared version tag, so per-user
 * and global files stay apart.
 */
package com.baidu.miaoda.contents.table.helper;

/**
 * Database Helper 比较统一的规则
 */
public class BaseDatabaseHelper {

    public static final String DATABASE_VERSION = "V3";
    public static final String DATABASE_USER_PATTERN = "%s_%s_%s.db";

    public static final String DATABASE_GLOBAL_PATTERN = "%s_%s.db";

    public static String getDatabaseName(String databaseType) {
        return String.format(DATABASE_GLOBAL_PATTERN, databaseType, DATABASE_VERSION);
    }

    /**
     * For example type "User" and uid "42" give "User_42_V3.db".
     */
    public static String getDatabaseName(String databaseType, String uid) {
        return String.format(DATABASE_USER_PATTERN, databaseType, uid, DATABASE_VERSION);
    }
}
