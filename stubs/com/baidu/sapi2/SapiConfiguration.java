// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.FastLoginFeature;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;

/** SDK settings, made by Builder; only wxAppID is read back. */
public class SapiConfiguration {
    public String wxAppID;

    public static class Builder {
        private final SapiConfiguration c = new SapiConfiguration();

        public Builder(Context context) {
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            return this;
        }

        public Builder sofireSdkConfig(String appKey, String secretKey, int hostId) {
            return this;
        }

        public Builder fastLoginSupport(FastLoginFeature... features) {
            return this;
        }

        public Builder wxAppID(String wxAppID) {
            c.wxAppID = wxAppID;
            return this;
        }

        public Builder initialShareStrategy(LoginShareStrategy strategy) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SapiConfiguration build() {
            return c;
        }
    }
}
