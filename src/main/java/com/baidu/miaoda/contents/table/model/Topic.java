/*
 * Defines an ORMLite-mapped topic record on top of BaseModel2. Every field carries @DatabaseField,
 * so each one becomes a column, and the int tid is the primary key. String fields start as null
 * and rank starts at 0.
 */
package com.baidu.miaoda.contents.table.model;

import com.baidu.core.BaseModel2;
import com.j256.ormlite.field.DatabaseField;

public class Topic extends BaseModel2 {
    /**
     * brief
     */
    @DatabaseField
    public String brief = null;

    /**
     * pic
     */
    @DatabaseField
    public String coverUrl = null;

    /**
     * 索引
     */
    @DatabaseField(id = true)
    public int tid;

    /**
     * 名字
     */
    @DatabaseField
    public String tname = null;

    /**
     * rank
     */
    @DatabaseField
    public int rank = 0;

    /**
     * topicType 话题的标签类型
     */
    @DatabaseField
    public int topicType;
}
