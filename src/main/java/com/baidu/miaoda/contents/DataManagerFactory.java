/*
 * Keeps one lazily built factory that creates, initialises and caches one instance per data
 * manager class, and tells them when the logged-in user changes. The factory holds the current
 * uid. Each manager is initialised with that uid when first requested. Later changes reach the
 * cached managers through onAppUserChanged as onLogin or onLogout calls.
 */
package com.baidu.miaoda.contents;

import android.content.Context;
import android.os.Looper;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.AppGlobals;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.miaoda.common.util.StringUtil;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.event.common.EventSystemReset;
import com.baidu.miaoda.event.common.EventUserStateChange;
import com.baidu.miaoda.share.UserManager;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 在该类中涵盖数据服务类的所有操作
 */
public class DataManagerFactory extends EventHandler implements EventSystemReset {

    private static DataManagerFactory instance = null;
    /**
     * One cached manager per class; createDataManager fills it and onAppUserChanged reads it.
     */
    private Map<Class<? extends BaseDataManager>, BaseDataManager> instanceCache = new HashMap<Class<? extends BaseDataManager>, BaseDataManager>();
    /**
     * Empty string means no user is logged in; it is never null once set from getInstance or
     * onAppUserChanged.
     */
    private volatile String mCurrentLoginUid = "";
    private Context mContext;

    private DataManagerFactory(Context context, String currentLoginUid) {
        super(context, Looper.getMainLooper());
        mContext = context;
        mCurrentLoginUid = currentLoginUid;
    }

    public static DataManagerFactory getInstance() {
        if (instance == null) {
            synchronized (DataManagerFactory.class) {
                if (instance == null) {
                    // The starting uid is taken from the login state at first use, so managers
                    // created later start with the right user.
                    String uid = LoginManager.getInstance().isLogin2()
                            ? LoginManager.getInstance().getUid() : "";
                    instance = new DataManagerFactory(AppGlobals.context, uid);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so two callers cannot build and init two instances of the same class.
     */
    public synchronized <T extends BaseDataManager> T createDataManager(Class<T> clazz) {
        BaseDataManager manager = instanceCache.get(clazz);
        if (manager == null) {
            try {
                // newInstance needs an accessible no-argument constructor; otherwise the exception
                // is logged, nothing is cached and null is returned.
                manager = clazz.newInstance();
                // init runs before caching, so a cached manager has always had init called with
                // the uid current at creation.
                manager.init(mContext, mCurrentLoginUid);
                instanceCache.put(clazz, manager);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (T) manager;
    }

    @Override
    public void onAppUserChanged() {
        String old = mCurrentLoginUid;
        String now = LoginManager.getInstance().getUid();

        // A missing bduss or uid both count as logged out, so now becomes "".
        if (StringUtil.isEmpty((CharSequence) LoginManager.getInstance().getBduss()) || StringUtil.isEmpty((CharSequence) now)) {
            now = "";
        }
        mCurrentLoginUid = now;

        // Be careful: avoid the data change during this period of time
        Set<BaseDataManager> managerSet = new HashSet<BaseDataManager>(instanceCache.values());

        // Managers are notified only when the uid actually changes; a repeated event for the same
        // user does nothing.
        if (!ObjectUtils.objectsEqual(now, old)) {
            // A switch from one user straight to another also takes this branch, so managers get
            // onLogin without a prior onLogout.
            if (!ObjectUtils.objectsEqual(now, "")) {
                for (BaseDataManager manager : managerSet) {
                    manager.onLogin(now);
                }
                UserManager.getInstance().syncLoginState();
            } else {
                for (BaseDataManager manager : managerSet) {
                    // onLogout receives "", the logged-out uid.
                    manager.onLogout(now);
                }
                EventInvoker.notifyAll(EventUserStateChange.class).onUserLoginStateChange(null);
                StatService.setUserId(AppGlobals.context, null);
            }
        }
    }

}
