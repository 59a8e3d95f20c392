/*
 * Shared response envelope; isSuccess counts errNo 0 as success, and an errNo that was never set
 * is also 0.
 */
package com.baidu.apifinal.model;

public class BaseModel {

    public int errNo; // 错误提示代码
    public String errStr; // 错误提示信息
    public String cache; // 跳转缓存字符串
    public String name; // 跳转Activity名字

    public boolean isSuccess() {
        return errNo == 0;
    }
}
