/*
 * Checks push handling with the stub server. Starting IndexActivity after login must store a
 * numeric channel_id preference and register the same id on the server for the user's uid. A
 * pass-through message broadcast to BdCloudPushReceiver must make an open QuestionActivity reload
 * so that a reply posted meanwhile shows up. tearDown logs out after each test.
 */
package com.baidu.miaoda.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.apifinal.model.AskV1Model;
import com.baidu.apifinal.model.ReplyV1Model;
import com.baidu.apifinal.request.AskV1Request;
import com.baidu.apifinal.request.ReplyV1Request;
import com.baidu.common.c.Preferences;
import com.baidu.miaoda.activity.IndexActivity;
import com.baidu.miaoda.activity.question.QuestionActivity;
import com.baidu.miaoda.core.atom.QuestionActivityConfig;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.message2.QuestionReplyDetailItem;
import com.baidu.net.Response;
import com.baidu.net.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

/** Push: the start binds and registers the channel; a pass-through message reloads its question. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Each test instance starts the stub server and keeps it, so it can read the channel recorded
     * for a uid.
     */
    private final StubServer server = StubServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LoginManager.getInstance().logout2();
    }

    @Test
    public void theStartRegistersThePushChannelForTheUser() {
        Wait.appStarted();
        Wait.login("dave");
        String uid = LoginManager.getInstance().getUid();
        Robolectric.buildActivity(IndexActivity.class).setup();
        // Registration happens in the background, so this polls for up to about 2 s.
        for (int i = 0; i < 200 && server.pushChannel(uid).isEmpty(); i++) {
            Wait.idle(10);
        }
        String channelId = Preferences.getString("channel_id", "");
        // The stored channel id is all digits and equals what the server recorded.
        assertTrue(channelId.matches("\\d+"));
        assertEquals(channelId, server.pushChannel(uid));
    }

    /**
     * Scans the presenter's items for a reply detail item whose reply has the given rid.
     */
    private static boolean showsReply(QuestionActivity question, String rid) {
        for (Object item : question.getPresenter().getItems()) {
            if (item instanceof QuestionReplyDetailItem && ((QuestionReplyDetailItem) item).reply.rid.equals(rid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewAnswerMessageReloadsItsOpenQuestion() {
        Wait.appStarted();
        Wait.login("erin");
        AtomicReference<Response<AskV1Model>> asked = new AtomicReference<>();
        new AskV1Request("推送能到吗", "", "", "", "", "", 1).sendAsync(Wait.into(asked));
        String qid = Wait.until(asked).data.data.qid;
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class,
                QuestionActivityConfig.createConfig(app, qid).getIntent()).setup().get();
        // Gives the page time to load before the reply exists, so that reply can only arrive
        // through a reload.
        Wait.idle(100);

        // The reply comes from a different user, frank, so erin is the asker while frank answers.
        LoginManager.getInstance().logout2();
        Wait.login("frank");
        AtomicReference<Response<ReplyV1Model>> replied = new AtomicReference<>();
        new ReplyV1Request(qid, "能到", "", "", "").sendAsync(Wait.into(replied));
        String rid = Wait.until(replied).data.data.rid;
        // Posting the reply alone does not refresh the open page.
        assertFalse(showsReply(question, rid));

        // The explicit class sends the broadcast only to BdCloudPushReceiver; the message carries
        // tc_type 1 and the qid in ext.
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .setClass(app, BdCloudPushReceiver.class)
                .putExtra("message", "{\"tc_type\":1,\"ext\":{\"qid\":\"" + qid + "\"}}"));
        // Polls for up to about 2 s for the reloaded items to include the reply.
        for (int i = 0; i < 200 && !showsReply(question, rid); i++) {
            Wait.idle(10);
        }
        assertTrue(showsReply(question, rid));
    }
}
