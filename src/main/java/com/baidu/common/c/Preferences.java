/*
 * Gives static typed access over a single KeyValueStore by storing every value as text. init must
 * be called before any other method, because it sets the store and the scoped key set. Any key
 * listed in scopedKeys has the suffix appended, so with suffix "u1" the key "uid" becomes
 * "uid_u1".
 */
package com.baidu.common.c;

import android.support.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

public class Preferences {
  private static KeyValueStore store;
  private static String keySuffix;
  private static Set<String> scopedKeys;

  public Preferences() {
  }

  public static long getLong(@NonNull String key, long def) {
    key = scopeKey(key);
    // Throws NumberFormatException if the stored text is not a valid long.
    return Long.parseLong(store.get(key, String.valueOf(def)));
  }

  public static String getString(@NonNull String key, String def) {
    key = scopeKey(key);
    // When def is null and the key is missing, String.valueOf returns the text "null", not null.
    return store.get(key, String.valueOf(def));
  }

  public static void init(KeyValueStore keyValueStore) {
    store = keyValueStore;
    scopedKeys = new LinkedHashSet();
  }

  public static void setKeySuffix(String suffix) {
    keySuffix = suffix;
  }

  public static void putInt(@NonNull String key, int value) {
    key = scopeKey(key);
    store.put(key, String.valueOf(value));
  }

  public static boolean getBoolean(@NonNull String key, boolean def) {
    key = scopeKey(key);
    // Any stored text other than "true", ignoring case, reads as false.
    return Boolean.parseBoolean(store.get(key, String.valueOf(def)));
  }

  private static String scopeKey(String key) {
    return scopedKeys.contains(key)?key + "_" + keySuffix:key;
  }

  public static void putLong(@NonNull String key, long value) {
    key = scopeKey(key);
    store.put(key, String.valueOf(value));
  }

  public static void putString(@NonNull String key, @NonNull String value) {
    key = scopeKey(key);
    store.put(key, String.valueOf(value));
  }

  public static void putBoolean(@NonNull String key, boolean value) {
    key = scopeKey(key);
    store.put(key, String.valueOf(value));
  }
}
