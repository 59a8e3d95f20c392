/*
 * Runs as a startup task when the application is created. It pairs three page classes with log
 * names in ZhidaoStat and registers three providers under the FragmentProvider key of the shared
 * CompositionManager. The static registered flag turns every call after the first into a no-op, so
 * the providers are not added twice. Each provider builds a new instance on each getValue call and
 * never caches one.
 */
package com.baidu.miaoda;

import android.app.Application;

import com.baidu.common.a.CompositionManager;
import com.baidu.common.a.CompositionProvider;
import com.baidu.miaoda.activity.MsgListActivity;
import com.baidu.miaoda.base.FragmentProvider;
import com.baidu.miaoda.common.stat.ZhidaoStat;
import com.baidu.miaoda.d.answer.AnswerActivity;
import com.baidu.miaoda.d.home.HomeFragment;
import com.baidu.miaoda.ask.user.MeFragment;
import com.baidu.miaoda.yap.core.startup.StartupTask;

/**
 * @Desc 启动时注册页面统计与Fragment提供者
 */
public class Startup extends StartupTask {
    /** The providers live in the process-wide CompositionManager, so they are registered once. */
    private static boolean registered;

    /**
     * Passes the task id and title straight to StartupTask.
     */
    public Startup(String id, String title) {
        super(id, title);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // The flag is set before any registration runs, so a second call returns here even if the
        // first call failed partway.
        if (registered) {
            return;
        }
        registered = true;
        // Each page class is paired with the name of the log method recorded for it.
        ZhidaoStat.registerPage(HomeFragment.class, "logHomePv");
        ZhidaoStat.registerPage(MsgListActivity.class, "logActivityPv");
        ZhidaoStat.registerPage(MeFragment.class, "logUserInfoPv");

        // getValue delegates to createProvider, so every lookup gets a new HomeFragment.
        CompositionManager.getInstance().register(FragmentProvider.class, new CompositionProvider() {
            public FragmentProvider createProvider() {
                return new HomeFragment();
            }

            @Override
            public Object getValue() {
                return createProvider();
            }
        });

        CompositionManager.getInstance().register(FragmentProvider.class, new CompositionProvider() {
            public FragmentProvider createProvider() {
                // This compiles only because AnswerActivity is a FragmentProvider, even though it
                // is an activity class.
                return new AnswerActivity();
            }

            @Override
            public Object getValue() {
                return createProvider();
            }
        });

        // Third registration under the same FragmentProvider key, this one supplying a new
        // MeFragment on each call.
        CompositionManager.getInstance().register(FragmentProvider.class, new CompositionProvider() {
            public FragmentProvider createProvider() {
                return new MeFragment();
            }

            @Override
            public Object getValue() {
                return createProvider();
            }
        });
    }
}
