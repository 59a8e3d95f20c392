package com.baidu.net;

import android.app.Activity;

import com.baidu.miaoda.common.net.AntiSpam;
import com.baidu.miaoda.login.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/** Runs the main looper while the app's requests travel to the stub server and back. */
public final class Wait {
    private Wait() {
    }

    public static <T> T until(AtomicReference<T> box) {
        for (int i = 0; i < 1000 && box.get() == null; i++) {
            idle(10);
        }
        return box.get();
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lets the app finish what its start sent to the server (the anti-spam token exchange).
     * Robolectric drops the main looper's queue between tests while static state stays, so a
     * test that ended before the answer arrived would leave the exchange pending for good.
     */
    public static void appStarted() {
        for (int i = 0; i < 1000 && AntiSpam.isSync(); i++) {
            idle(10);
        }
    }

    /** Logs in the account named by the sign-in stand-in's setting, as a tap on "login" does. */
    public static void login(String account) {
        System.setProperty("sapi.account", account);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.getInstance().login(activity);
        idle(50);
    }

    public static <T> Response.ResultCallback<T> into(final AtomicReference<Response<T>> box) {
        return new Response.ResultCallback<T>() {
            @Override
            public void onResult(Response<T> response) {
                box.set(response);
            }
        };
    }
}
