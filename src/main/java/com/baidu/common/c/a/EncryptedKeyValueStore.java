/*
 * Adapts KeyValueStore onto EncryptedPreferences, so every string is kept in an encrypted
 * preference file. The Builder supplies a default file name built from the package name and a
 * default password. setPassword must be called before build for a different password to take
 * effect.
 */
package com.baidu.common.c.a;

import android.content.Context;

import com.baidu.common.c.KeyValueStore;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;

public class EncryptedKeyValueStore implements KeyValueStore {
  private EncryptedPreferences prefs;

  private EncryptedKeyValueStore(Context context, String fileName, int mode, String password) {
    this.prefs = (new EncryptedPreferences.Builder(context)).withPreferenceName(fileName).withEncryptionPassword(password).build();
  }

  @Override
  public boolean put(String key, String value) {
    // apply writes in the background, so the method returns true without waiting for the write to
    // finish.
    this.prefs.edit().putString(key, value).apply();
    return true;
  }

  @Override
  public String get(String key, String defValue) {
    return this.prefs.getString(key, defValue);
  }

  public static class Builder {
    Context context;
    String fileName;
    int mode;
    String password = "password";

    public Builder(Context context) {
      this.context = context;
      // The suffix is joined without a separator, so a package named "x.y" gives the file
      // "x.yencrypt.kv".
      this.fileName = context.getPackageName() + "encrypt.kv";
      this.mode = 0;
    }

    public EncryptedKeyValueStore build() {
      return new EncryptedKeyValueStore(this.context, this.fileName, this.mode, this.password);
    }

    public void setPassword(String password) {
      this.password = password;
    }
  }
}
