/*
 * Wraps a single string payload with no further structure.
 */
package com.baidu.apifinal.model;

public class AntiSpamV1Data {

    public String data;
}
