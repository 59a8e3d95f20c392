/*
 * Holds the HTTP and lcs hosts with an environment label, as AppConfig builds it.
 */
package com.baidu.miaoda.common.util;

public class DomainConfig {
    public String httpDomain;
    public String lcsDomain;
    public String env;
    public long key;

    public DomainConfig(String env, String httpDomain, String lcsDomain) {
        this.httpDomain = httpDomain;
        this.lcsDomain = lcsDomain;
        this.env = env;
    }

    /**
     * Equality and the hash use only key, which the constructor leaves at 0, so the hosts and env
     * play no part.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && this.getClass() == o.getClass()) {
            DomainConfig that = (DomainConfig) o;
            return this.key == that.key;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return (int) (this.key ^ this.key >>> 32);
    }
}
