// Stand-in for the maker's cloud storage SDK (com.baidubce), which can't be had: a new video's
// media id and the bucket and key its source file is to be uploaded to.
package com.baidubce.services.vod.model;

public class GenerateMediaIdResponse {
    private final String mediaId;
    private final String sourceBucket;
    private final String sourceKey;

    public GenerateMediaIdResponse(String mediaId, String sourceBucket, String sourceKey) {
        this.mediaId = mediaId;
        this.sourceBucket = sourceBucket;
        this.sourceKey = sourceKey;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getSourceBucket() {
        return sourceBucket;
    }

    public String getSourceKey() {
        return sourceKey;
    }
}
