// Stand-in for the maker's cloud storage SDK (com.baidubce), which can't be had: a client's
// settings; only the credentials are kept.
package com.baidubce;

import com.baidubce.auth.DefaultBceSessionCredentials;

public class BceClientConfiguration {
    private DefaultBceSessionCredentials credentials;

    public BceClientConfiguration withCredentials(DefaultBceSessionCredentials credentials) {
        this.credentials = credentials;
        return this;
    }
}
