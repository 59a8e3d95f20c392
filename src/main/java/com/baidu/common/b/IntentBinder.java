/*
 * Binds each IntentConfig subclass to a target class and launches configs through a per-binding
 * throttle. A bound config runs only if more than 500 ms have passed since the previous attempt on
 * the same binding. Configs built around a caller-supplied Intent skip both the binding lookup and
 * the throttle.
 */
package com.baidu.common.b;

import com.baidu.common.helper.LogUtils;

import java.util.HashMap;

public final class IntentBinder {
  public static final String TAG = IntentBinder.class.getSimpleName();
  private static final HashMap<Class<? extends IntentConfig>, Binding> bindings = new HashMap();

  public static Class<?> getBoundClass(Class<? extends IntentConfig> configClass) {
    Binding binding = (Binding)bindings.get(configClass);
    return binding != null?binding.targetClass:null;
  }

  /**
   * Tries the required config first, then each optional config in turn, and stops at the first one
   * that runs.
   */
  public static void runUntilStarted(IntentConfig requiredConfig, IntentConfig... optionalConfigs) {
    if(!runThrottled(requiredConfig) && optionalConfigs != null) {
      IntentConfig[] configs = optionalConfigs;
      int length = optionalConfigs.length;

      for(int i = 0; i < length && !runThrottled(configs[i]); ++i) {
        ;
      }
    }

  }

  /**
   * The first binding for a config class wins; later calls only log and leave it unchanged.
   */
  public static void bind(Class<? extends IntentConfig> configClass, Class<?> targetClass) {
    if(bindings.containsKey(configClass)) {
    	LogUtils.debug(TAG, "Duplicate Binding:" + targetClass.getSimpleName());
    } else {
      IntentBinder.Binding binding = new IntentBinder.Binding();
      binding.targetClass = targetClass;
      bindings.put(configClass, binding);
    }

  }

  public static boolean runThrottled(IntentConfig config) {
    boolean run = true;
    if(config.getIsCustomIntent()) {
      config.run();
    } else {
      IntentBinder.Binding binding = (IntentBinder.Binding)bindings.get(config.getClass());
      if(binding != null && binding.targetClass != null) {
        long current = System.currentTimeMillis();
        if(current - binding.lastRunMillis > 500L) {
          config.run();
        } else {
          run = false;
        }

        // The timestamp is updated even when the run is refused, so every attempt restarts the
        // window. For example, a run at 0 ms is followed by an attempt at 300 ms that is refused
        // and sets the time to 300; an attempt at 700 ms is then refused too, since 700 minus 300
        // is 400.
        binding.lastRunMillis = current;
      } else {
    	  LogUtils.error(TAG, "Unbinding Intent Config");
        run = false;
      }
    }

    return run;
  }

  /** Starts the config the same way as runThrottled. */
  public static boolean start(IntentConfig config) {
    return runThrottled(config);
  }

  private static final class Binding {
    Class<?> targetClass;
    long lastRunMillis;

    private Binding() {
    }

  }
}
