/*
 * Holds the add-best-reply payload: a single integer result code.
 */
package com.baidu.apifinal.model;

public class AddBestReplyV1Data {

    public int result; // 本次操作结果标识；0表示成功，非0则表示失败
}
