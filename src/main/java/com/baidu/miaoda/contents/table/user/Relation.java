/*
 * Describes a follow relationship with another user as a Serializable ORMLite record keyed by uid.
 * It holds display data and two int follow states, one for each direction between me and that
 * user.
 */
package com.baidu.miaoda.contents.table.user;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 关注关系
 */
public class Relation implements Serializable {

    /**
     * These are candidate values for fromStatus and toStatus. Both fields start at 0, which equals
     * TYPE_NONE.
     */
    public static final int TYPE_NONE = 0; //互不关注
    public static final int TYPE_FOLLOW = 1; //关注

    /**
     * id
     */
    @DatabaseField(id = true)
    public String uid = "";

    /**
     * 用户名
     */
    @DatabaseField
    public String uname = null;

    /**
     * logo
     */
    @DatabaseField
    public String avatar = "";

    /**
     * 用户等级
     */
    @DatabaseField
    public int level = 0;

    @DatabaseField
    public long updateTime = 0;

    /**
     * 用于区分是否为新加人
     */
    @DatabaseField
    public boolean isNew = false;

    /**
     * 我 --> ta 的关注状态
     */
    @DatabaseField
    public int fromStatus = 0;
    /**
     * ta --> 我 的关注状态
     */
    @DatabaseField
    public int toStatus = 0;
    /**
     * 标签
     */
    @DatabaseField
    public String tags = null;
}
