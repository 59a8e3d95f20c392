/*
 * Packs the URL of a video for full-screen playback into the launch intent under "video_url".
 */
package com.baidu.miaoda.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.b.IntentConfig;

/**
 * 全屏视频播放界面配置文件
 * 
 * 
 */
public class FullVideoPlayActivityConfig extends IntentConfig {

    public static final String INPUT_VIDEO_URL = "video_url";

    public FullVideoPlayActivityConfig(Context context) {
        super(context);
    }

    public static FullVideoPlayActivityConfig createConfig(Context context, String videoUrl) {

        FullVideoPlayActivityConfig config = new FullVideoPlayActivityConfig(context);
        Intent intent = config.getIntent();
        // The URL is stored unchanged, and a null videoUrl is put as a null String extra.
        intent.putExtra(INPUT_VIDEO_URL, videoUrl);
        return config;
    }
}
