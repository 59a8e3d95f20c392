// Stand-in for the maker's cloud storage SDK (com.baidubce), which can't be had: the temporary
// session credentials (access key, secret key, session token) the app's server hands out.
package com.baidubce.auth;

/**
 * Keeps the three values without the SDK class's getters.
 */
public class DefaultBceSessionCredentials {
    private final String accessKeyId;
    private final String secretKey;
    private final String sessionToken;

    public DefaultBceSessionCredentials(String accessKeyId, String secretKey, String sessionToken) {
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
    }
}
