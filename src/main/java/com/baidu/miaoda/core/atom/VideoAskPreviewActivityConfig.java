/*
 * Builds the intent for previewing a video before asking. It passes the video URL and a selection
 * flag, and marks the launch with request code 1 and intent action 1.
 */
package com.baidu.miaoda.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.b.IntentConfig;

/**
 * 视频预览界面
 */
public class VideoAskPreviewActivityConfig extends IntentConfig {

    public final static String INPUT_VIDEO_URL = "video_url";
    /**
     * createConfig writes only the INPUT_ keys; it never sets these width and height keys.
     */
    public final static String OUTPUT_VIDEO_WIDTH = "video_width";
    public final static String OUTPUT_VIDEO_HEIGHT = "video_height";
    public final static String INPUT_IS_SELECT = "is_select";
    public final static int REQUEST_VIDEO_PREVIEW = 1;

    public VideoAskPreviewActivityConfig(Context context) {
        super(context);
    }

    public static VideoAskPreviewActivityConfig createConfig(Context context, String videoUrl,
            boolean isSelect) {
        
        VideoAskPreviewActivityConfig config = new VideoAskPreviewActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_VIDEO_URL, videoUrl);
        // isSelect is stored as a boolean extra, so readers need getBooleanExtra.
        intent.putExtra(INPUT_IS_SELECT, isSelect);
        config.setRequestCode(REQUEST_VIDEO_PREVIEW);
        config.setIntentAction(1);
        return config;
    }
}
