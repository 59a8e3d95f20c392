/*
 * Serializable model base with a type field and a sub type that is always zero here.
 */
package com.baidu.core;

import java.io.Serializable;

/**
 *
 * Model基类
 */
public class BaseModel2 implements Serializable {
    public static final int DEFAULT_SUB_TYPE = 0;

    public int mType = 0;

    public int getSubType() {
        return DEFAULT_SUB_TYPE;
    }
}
