/*
 * Maps a deep-link URI path to the activity it opens. PermissionApplyActivity looks up
 * uri.getPath() here by exact match, so "/question" is routed but "/question/42" finds nothing.
 */
package com.baidu.miaoda.activity.common;

import com.baidu.miaoda.activity.IndexActivity;
import com.baidu.miaoda.activity.TagListActivity;
import com.baidu.miaoda.activity.msg.ChatRoomActivity;
import com.baidu.miaoda.activity.question.QuestionActivity;
import com.baidu.miaoda.activity.user.UserInfoActivity;

import java.util.HashMap;

public class PathActivityRoutes {
    public static final HashMap<String, Class> routes = new HashMap<String, Class>() {{
        put("/index", IndexActivity.class);
        put("/userinfo", UserInfoActivity.class);
        put("/chatroom", ChatRoomActivity.class);
        put("/tagquestionlist", TagListActivity.class);
        put("/question", QuestionActivity.class);
    }};
}
