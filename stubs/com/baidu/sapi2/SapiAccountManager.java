// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2;

/** Holds the session; logged out until PassportSDK.startLogin signs in. */
public class SapiAccountManager {
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();
    private static SilentShareListener silentShareListener;

    private volatile SapiConfiguration configuration;
    private volatile SapiAccount session;
    private final SapiAccountService accountService = new SapiAccountService();

    public interface SilentShareListener {
        void onSilentShare();
    }

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public void init(SapiConfiguration configuration) {
        this.configuration = configuration;
    }

    public SapiConfiguration getSapiConfiguration() {
        return configuration;
    }

    public SapiAccountService getAccountService() {
        return accountService;
    }

    public static void registerSilentShareListener(SilentShareListener listener) {
        silentShareListener = listener;
    }

    public static void unregisterSilentShareListener() {
        silentShareListener = null;
    }

    public SapiAccount getSession() {
        return session;
    }

    /** Field of the session by key ("bduss", "uid", "username", "displayname"); null when logged out. */
    public String getSession(String key) {
        SapiAccount a = session;
        if (a == null || key == null) return null;
        switch (key) {
            case "bduss": return a.bduss;
            case "uid": return a.uid;
            case "username": return a.username;
            case "displayname": return a.displayname;
            default: return null;
        }
    }

    public boolean isLogin() {
        return session != null;
    }

    public void logout() {
        session = null;
    }

    void setSession(SapiAccount account) {
        session = account;
    }
}
