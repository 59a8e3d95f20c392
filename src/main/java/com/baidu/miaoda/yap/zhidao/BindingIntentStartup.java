/*
 * At application creation, hands IntentBinder one config-to-activity pair per line, twenty-two in
 * all. The configs come from the atom package and its answer, msg, setting and user subpackages.
 * The pairs are listed by hand, so a new activity reached through a config needs its own line
 * here. No config class appears twice in the list. The constructor only forwards name and process
 * to StartupTask.
 */
package com.baidu.miaoda.yap.zhidao;

import android.app.Application;

import com.baidu.common.b.IntentBinder;
import com.baidu.miaoda.activity.AppGuideActivity;
import com.baidu.miaoda.activity.AskActivity;
import com.baidu.miaoda.activity.AskTopicSelectActivity;
import com.baidu.miaoda.activity.FullVideoPlayActivity;
import com.baidu.miaoda.activity.IndexActivity;
import com.baidu.miaoda.activity.MsgListActivity;
import com.baidu.miaoda.activity.MyTopicActivity;
import com.baidu.miaoda.activity.TagListActivity;
import com.baidu.miaoda.activity.TopicListActivity;
import com.baidu.miaoda.activity.VideoAskPreviewActivity;
import com.baidu.miaoda.activity.WebActivity;
import com.baidu.miaoda.activity.answer.AnswerFilterActivity;
import com.baidu.miaoda.activity.common.PermissionApplyActivity;
import com.baidu.miaoda.activity.msg.ChatRoomActivity;
import com.baidu.miaoda.activity.msg.SystemMsgActivity;
import com.baidu.miaoda.activity.question.QuestionActivity;
import com.baidu.miaoda.activity.setting.AgreementActivity;
import com.baidu.miaoda.activity.setting.SettingActivity;
import com.baidu.miaoda.activity.user.AboutActivity;
import com.baidu.miaoda.activity.user.MyAnswerActivity;
import com.baidu.miaoda.activity.user.MyAskActivity;
import com.baidu.miaoda.activity.user.UserInfoActivity;
import com.baidu.miaoda.core.atom.AppGuideActivityConfig;
import com.baidu.miaoda.core.atom.AskActivityConfig;
import com.baidu.miaoda.core.atom.AskTopicSelectActivityConfig;
import com.baidu.miaoda.core.atom.FullVideoPlayActivityConfig;
import com.baidu.miaoda.core.atom.IndexActivityConfig;
import com.baidu.miaoda.core.atom.MsgListActivityConfig;
import com.baidu.miaoda.core.atom.MyTopicActivityConfig;
import com.baidu.miaoda.core.atom.PermissionApplyActivityConfig;
import com.baidu.miaoda.core.atom.QuestionActivityConfig;
import com.baidu.miaoda.core.atom.TagListActivityConfig;
import com.baidu.miaoda.core.atom.TopicListActivityConfig;
import com.baidu.miaoda.core.atom.VideoAskPreviewActivityConfig;
import com.baidu.miaoda.core.atom.WebActivityConfig;
import com.baidu.miaoda.core.atom.answer.AnswerFilterActivityConfig;
import com.baidu.miaoda.core.atom.msg.ChatRoomActivityConfig;
import com.baidu.miaoda.core.atom.msg.SystemMsgActivityConfig;
import com.baidu.miaoda.core.atom.setting.SettingActivityConfig;
import com.baidu.miaoda.core.atom.user.AboutActivityConfig;
import com.baidu.miaoda.core.atom.user.AgreementActivityConfig;
import com.baidu.miaoda.core.atom.user.MyAnswerActivityConfig;
import com.baidu.miaoda.core.atom.user.MyAskActivityConfig;
import com.baidu.miaoda.core.atom.user.UserInfoActivityConfig;
import com.baidu.miaoda.yap.core.startup.StartupTask;

/**
 * Binds each IntentConfig to the activity it opens. A config takes its target when it is built,
 * so this must run before any config is made. A repeated bind is ignored by IntentBinder.
 */
public class BindingIntentStartup extends StartupTask {

    public BindingIntentStartup(String name, String process) {
        super(name, process);
    }

    /**
     * Every bind is a static call with two class literals, so the Application argument is not
     * used.
     */
    @Override
    public void onApplicationCreate(Application application) {
        // Configs from the atom package itself come first, in alphabetical order of config name.
        IntentBinder.bind(AppGuideActivityConfig.class, AppGuideActivity.class);
        IntentBinder.bind(AskActivityConfig.class, AskActivity.class);
        IntentBinder.bind(AskTopicSelectActivityConfig.class, AskTopicSelectActivity.class);
        IntentBinder.bind(FullVideoPlayActivityConfig.class, FullVideoPlayActivity.class);
        IntentBinder.bind(IndexActivityConfig.class, IndexActivity.class);
        IntentBinder.bind(MsgListActivityConfig.class, MsgListActivity.class);
        IntentBinder.bind(MyTopicActivityConfig.class, MyTopicActivity.class);
        // PermissionApplyActivityConfig sits in atom itself while its activity is in
        // activity.common.
        IntentBinder.bind(PermissionApplyActivityConfig.class, PermissionApplyActivity.class);
        IntentBinder.bind(QuestionActivityConfig.class, QuestionActivity.class);
        IntentBinder.bind(TagListActivityConfig.class, TagListActivity.class);
        IntentBinder.bind(TopicListActivityConfig.class, TopicListActivity.class);
        IntentBinder.bind(VideoAskPreviewActivityConfig.class, VideoAskPreviewActivity.class);
        IntentBinder.bind(WebActivityConfig.class, WebActivity.class);
        // From here the configs come from atom subpackages, in the order answer, msg, setting,
        // user.
        IntentBinder.bind(AnswerFilterActivityConfig.class, AnswerFilterActivity.class);
        IntentBinder.bind(ChatRoomActivityConfig.class, ChatRoomActivity.class);
        IntentBinder.bind(SystemMsgActivityConfig.class, SystemMsgActivity.class);
        IntentBinder.bind(SettingActivityConfig.class, SettingActivity.class);
        IntentBinder.bind(AboutActivityConfig.class, AboutActivity.class);
        // AgreementActivityConfig is imported from atom.user while AgreementActivity is in
        // activity.setting; the pairing is made here by class, not by matching package names.
        IntentBinder.bind(AgreementActivityConfig.class, AgreementActivity.class);
        IntentBinder.bind(MyAnswerActivityConfig.class, MyAnswerActivity.class);
        IntentBinder.bind(MyAskActivityConfig.class, MyAskActivity.class);
        IntentBinder.bind(UserInfoActivityConfig.class, UserInfoActivity.class);
    }
}
