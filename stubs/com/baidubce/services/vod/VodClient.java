// Stand-in for the maker's cloud storage SDK (com.baidubce), which can't be had: the video service
// client. applyMedia makes a new media id locally; the source key is "<mediaId>.mp4", the name
// under which the API server stand-in serves the video of a question asked with vid=<mediaId>.
package com.baidubce.services.vod;

import com.baidubce.BceClientConfiguration;
import com.baidubce.services.vod.model.GenerateMediaIdResponse;

import java.util.UUID;

public class VodClient {
    private final BceClientConfiguration config;

    public VodClient(BceClientConfiguration config) {
        this.config = config;
    }

    public GenerateMediaIdResponse applyMedia() {
        // Made locally, whereas the SDK's client asks the VOD service for it.
        String mediaId = "mda-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        return new GenerateMediaIdResponse(mediaId, "vod-source", mediaId + ".mp4");
    }
}
