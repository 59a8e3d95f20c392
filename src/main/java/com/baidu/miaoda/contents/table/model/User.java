/*
 * Holds a user record for ORMLite, keyed by the String uid, which defaults to an empty string.
 * tags, thanksCount and zanCount have no @DatabaseField, so ORMLite leaves them out of the table
 * and they exist only in memory.
 */
package com.baidu.miaoda.contents.table.model;

import com.j256.ormlite.field.DatabaseField;

public class User {

	/**
	 * 标签
	 */
    public String tags = null;

	/**
	 * 头像
	 */
    @DatabaseField
	public String icon = null;

	/**
	 * id
	 */
	@DatabaseField(id = true)
	public String uid = "";

	/**
	 * 是否为管理员
	 */
	@DatabaseField
	public boolean isAdmin = false;

	/**
	 * 用户名
	 */
	@DatabaseField
	public String username = null;

	/**
	 * 谢谢的个数
	 */
	public int thanksCount;

	/**
	 * 赞得个数
	 */
	public int zanCount;
}
