/*
 * Turns a response into a forced cache write. The raw response bytes are stored under a key built
 * by TimeDigestUtils.md52 from the url, and the executed StorageRequest itself becomes the parsed
 * result.
 */
package com.baidu.net;

import com.baidu.common.helper.TimeDigestUtils;
import com.baidu.common.http.NetworkResponse;
import com.baidu.storage.request.StorageRequest;

public abstract class CacheRequest extends
        BaseRequest<StorageRequest> {

    @Override
    protected StorageRequest parseHttpResponse(NetworkResponse response) {
        //cache
        String cacheKey = TimeDigestUtils.md52(url());
        StorageRequest request = new StorageRequest(
                getRequestConfig().getBody(),
                cacheKey, StorageRequest.Operation.WRITE_FORCE);
        request.setContent(response.data);
        request.execute();
        return request;
    }

    @Override
    public StorageRequest parseWsResponse(WsResponse response) {
        // WsResponse is a NetworkResponse, so socket replies take the same cache-write path.
        return parseHttpResponse(response);
    }
}
