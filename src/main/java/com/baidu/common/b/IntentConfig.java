/*
 * Wraps a Context and an Intent and decides in run how to launch them. mStartFrom picks between
 * starting for a result through a Fragment and going through the Context. On the Context path,
 * mIntentAction picks the call: 0 starts an activity, 1 starts one for a result, 2 starts a
 * service and 3 stops one. Configs built without an Intent take their target class from
 * IntentBinder while they are being constructed. The matching bind call must therefore come before
 * construction. run is protected and is reached through IntentBinder, which applies throttling.
 */
package com.baidu.common.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baidu.common.helper.AppEnvironment;

import java.security.InvalidParameterException;

public abstract class IntentConfig {
  private static final int START_FROM_ACTIVITY = 1;
  private static final int START_FROM_FRAGMENT = 2;
  private int mIntentAction = 0;
  private Context mContext = null;
  private Intent mIntent = null;
  private int mRequestCode;
  private int mStartFrom = 1;
  private boolean mIsCustomIntent = false;
  private Fragment mFragment;

  public IntentConfig(Context context) {
    this(context, (Intent)null);
  }

  /**
   * Passing an Intent marks the config as custom, so IntentBinder runs it directly without
   * throttling.
   */
  public IntentConfig(Context context, Intent intent) {
    if(context == null) {
      throw new InvalidParameterException("IntentConfig context is null");
    } else {
      this.mContext = context;
      this.init(intent);
    }
  }

  /**
   * Defaults to starting for a result from the fragment. The context comes from the fragment, and
   * setClass later uses it to resolve the target.
   */
  public IntentConfig(Fragment fragment) {
    this.mIntentAction = 1;
    this.mStartFrom = 2;
    this.mFragment = fragment;
    this.mContext = fragment.getContext();
    this.init((Intent)null);
  }

  private void init(Intent intent) {
    if(intent == null) {
      this.mIntent = new Intent();
      Class clazz = IntentBinder.getBoundClass(this.getClass());
      if(clazz != null) {
        this.setClass(clazz);
      }

      this.mIsCustomIntent = false;
    } else {
      this.mIntent = intent;
      this.mIsCustomIntent = true;
    }

  }

  private void startActivity() {
    if(!(this.mContext instanceof Activity)) {
      // A flag is added only when the context is not an Activity, because the Intent then has no
      // calling activity task to start in.
      this.mIntent.addFlags(268435456);
    }

    this.mContext.startActivity(this.mIntent);
  }

  private void startActivityForResult(int requestCode) {
    // Does nothing at all when the context is not an Activity.
    if(this.mContext instanceof Activity) {
      ((Activity)this.mContext).startActivityForResult(this.mIntent, requestCode);
    }

  }

  private void startService() {
    this.mContext.startService(this.mIntent);
  }

  private void stopService() {
    this.mContext.stopService(this.mIntent);
  }

  public void addFlags(int flags) {
    this.mIntent.addFlags(flags);
  }

  public Context getContext() {
    return this.mContext;
  }

  public Intent getIntent() {
    return this.mIntent;
  }

  boolean getIsCustomIntent() {
    return this.mIsCustomIntent;
  }

  public int getRequestCode() {
    return this.mRequestCode;
  }

  public boolean isValid() {
    return true;
  }

  protected void run() {
    if(this.isValid()) {
      if(this.mStartFrom == 2) {
        if(this.mFragment != null) {
          this.mFragment.startActivityForResult(this.mIntent, this.mRequestCode);
        } else if(AppEnvironment.isDebuggable()) {
          throw new IllegalArgumentException("Fragment can be null");
        }
      } else if(this.mIntentAction == 0) {
        this.startActivity();
      } else if(this.mIntentAction == 1) {
        this.startActivityForResult(this.mRequestCode);
      } else if(this.mIntentAction == 2) {
        this.startService();
      } else if(this.mIntentAction == 3) {
        this.stopService();
      }
    }

  }

  public void setClass(Class<?> clazz) {
    this.getIntent().setClass(this.mContext, clazz);
  }

  public void setFragmentForResult(Fragment fragment) {
    this.mFragment = fragment;
    this.mStartFrom = 2;
  }

  /**
   * Replacing the Intent does not change the custom flag that was set during construction.
   */
  public void setIntent(Intent mIntent) {
    this.mIntent = mIntent;
  }

  public void setIntentAction(int action) {
    this.mIntentAction = action;
  }

  public void setRequestCode(int requestCode) {
    this.mRequestCode = requestCode;
  }
}
