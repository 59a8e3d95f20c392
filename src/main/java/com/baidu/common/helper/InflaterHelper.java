/*
 * Wraps layout inflation and setContentView so that failures are handled instead of propagated.
 * The single shared instance inflates through the context's LayoutInflater. On a runtime exception
 * or OutOfMemoryError it calls CrashExitHelper.showCrashAndExit, then the registered
 * LowMemoryExecutor, and returns null. checkToSetContentView propagates errors only in debuggable
 * builds and otherwise reports failure through its return value.
 */
package com.baidu.common.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class InflaterHelper {

    public static final int RESOURCE_LOAD_MAX_TRY_COUNT = 3;

    private static InflaterHelper instance = new InflaterHelper();

    public static InflaterHelper getInstance() {
        return instance;
    }

    private LowMemoryExecutor mLowMemoryExecutor;

    private InflaterHelper() {
    }

    private LayoutInflater getLayoutInflater(Context context) {
        if (context == null)
            return null;
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public boolean checkToSetContentView(Activity activity, int layoutId) {
        boolean isSucceeded = true;
        if (AppEnvironment.isDebuggable()) {
            activity.setContentView(layoutId);
        } else {
            try {
                activity.setContentView(layoutId);
            } catch (Throwable e) {
                isSucceeded = false;
            }
        }
        return isSucceeded;
    }

    /**
     * 创建View
     */
    public View inflate(Context context, int resource, ViewGroup root) {
        View view = null;
        // A null context skips inflation and returns null; the view is also null after any caught
        // failure.
        if (context != null) {
            try {
                view = getLayoutInflater(context).inflate(resource, root);
            } catch (RuntimeException e) {
                CrashExitHelper.showCrashAndExit(context);
                onAppMemoryLow();
            } catch (OutOfMemoryError e) {
                CrashExitHelper.showCrashAndExit(context);
                onAppMemoryLow();
            } catch (Exception e) {
                CrashExitHelper.showCrashAndExit(context);
            }
        }
        return view;
    }

    /**
     * 创建View
     */
    public View inflate(Context context, int resource, ViewGroup root, boolean attachToRoot) {
        View view = null;
        if (context != null) {
            try {
                view = getLayoutInflater(context).inflate(resource, root, attachToRoot);
            } catch (RuntimeException e) {
                CrashExitHelper.showCrashAndExit(context);
                onAppMemoryLow();
            } catch (OutOfMemoryError e) {
                CrashExitHelper.showCrashAndExit(context);
                onAppMemoryLow();
            } catch (Exception e) {
                CrashExitHelper.showCrashAndExit(context);
            }
        }
        return view;
    }

    public interface LowMemoryExecutor {
        void execute();
    }

    public void onAppMemoryLow() {
        if (mLowMemoryExecutor != null) {
            mLowMemoryExecutor.execute();
        }
    }

    /**
     * Holds one executor; a later call replaces the earlier one, and null disables the callback.
     */
    public void register(LowMemoryExecutor executor) {
        this.mLowMemoryExecutor = executor;
    }
}
