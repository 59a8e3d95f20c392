/*
 * Serializable ORMLite record for one theme, keyed by the int bid, with a title, a level, an inUse
 * flag and two background image strings. String fields default to empty strings, so a freshly
 * constructed instance has no null fields.
 */
package com.baidu.miaoda.contents.table.user;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Theme implements Serializable {

	/**
	 * 主题编号
	 */
	@DatabaseField(id = true)
	public int bid = 0;
	
	/**
	 * 主题名称
	 */
	@DatabaseField
	public String title = "";
	
	/**
	 * 主题等级
	 */
	@DatabaseField
	public int level = 0;
	
	/**
	 * 是否使用中
	 */
	@DatabaseField
	public boolean inUse = false;
	
	/**
	 * 背景图片
	 */
	@DatabaseField
	public String bgImg = "";
	
	/**
	 * 小图背景图片
	 */
	@DatabaseField
	public String bgSmallImg = "";
}
