/*
 * Builds the launch intent for the tag list and puts an int tid under "tid".
 */
package com.baidu.miaoda.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.b.IntentConfig;

public class TagListActivityConfig extends IntentConfig {

    public static final String TID = "tid";
    
    public TagListActivityConfig(Context context) {
        super(context);
    }
    
    public static TagListActivityConfig createConfig(Context context, int tid) {
        
        TagListActivityConfig config = new TagListActivityConfig(context);
        Intent intent = config.getIntent();
        // tid is stored as an int extra. TopicListActivityConfig declares the same "tid" key but
        // never writes it.
        intent.putExtra(TID, tid);
        return config;
    }
}
