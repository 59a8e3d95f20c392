/*
 * Stores and reads strings only; callers convert other types themselves.
 */
package com.baidu.common.c;

public interface KeyValueStore {
  boolean put(String key, String value);

  String get(String key, String defValue);
}
