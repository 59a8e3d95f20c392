/*
 * Every request gets an HttpStreamFetcher, which uses a 2500 ms timeout.
 */
package com.baidu.imageloader.loader;

import com.baidu.imageloader.cache.CacheKey;

import java.io.InputStream;

public class StreamFetcherFactory {

    public static DataFetcher<InputStream> createFetcher(final CacheKey cacheKey) {
        return new HttpStreamFetcher(cacheKey);
    }

}
