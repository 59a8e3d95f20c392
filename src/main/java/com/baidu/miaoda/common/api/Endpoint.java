/*
 * Declares an empty interface, with no methods, for types to implement.
 */
package com.baidu.miaoda.common.api;

public interface Endpoint {
}
