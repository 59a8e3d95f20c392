package com.baidu.common.exception;

/**
 * A response that is missing or did not parse.
 */
public class InvalidResponseException extends Exception {
}
