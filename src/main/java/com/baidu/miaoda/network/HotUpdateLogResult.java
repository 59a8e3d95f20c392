/*
 * Has no members; HotUpdateLogRequest uses it as the result type of its parse methods.
 */
package com.baidu.miaoda.network;

public class HotUpdateLogResult {
}
