/*
 * Contract the request queue uses to store responses by key: get returns null on a miss, put
 * stores or replaces an entry, and initialize prepares storage before first use.
 */
package com.baidu.common.http;

import java.util.Collections;
import java.util.Map;

/**
 * Response cache keyed by a request's cache key (its URL).
 */
public interface Cache {

    Entry get(String key);

    void put(String key, Entry entry);

    void initialize();

    /**
     * Cached body plus the metadata needed for freshness checks and conditional requests.
     */
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long lastModified;
        /** Hard expiry: after it the entry is not used. */
        public long ttl;
        /** Soft expiry: after it the entry is revalidated with the server. */
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /**
         * Compares against wall-clock milliseconds, so ttl and softTtl hold absolute times, not
         * durations; 0 counts as already expired.
         */
        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return softTtl < System.currentTimeMillis();
        }
    }
}
