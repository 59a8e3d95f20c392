/*
 * Launch configuration for the topic list screen. The TID key is declared, but createConfig
 * attaches no extras and only wraps the constructor.
 */
package com.baidu.miaoda.core.atom;

import android.content.Context;

import com.baidu.common.b.IntentConfig;

public class TopicListActivityConfig extends IntentConfig {

    public static final String TID = "tid";
    
    public TopicListActivityConfig(Context context) {
        super(context);
    }
    
    public static TopicListActivityConfig createConfig(Context context) {
        
        TopicListActivityConfig config = new TopicListActivityConfig(context);
        return config;
    }
}
