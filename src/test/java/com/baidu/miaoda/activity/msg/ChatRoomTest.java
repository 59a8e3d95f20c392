/*
 * Has user erin ask a question through AskV1Request, then opens ChatRoomActivity for the returned
 * qid and checks that the presenter lists at least one item even though nobody has replied. The
 * after hook logs out, so each test starts logged out.
 */
package com.baidu.miaoda.activity.msg;

import static org.junit.Assert.assertFalse;

import com.baidu.apifinal.model.AskV1Model;
import com.baidu.apifinal.request.AskV1Request;
import com.baidu.miaoda.core.atom.msg.ChatRoomActivityConfig;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.net.Response;
import com.baidu.net.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The chat room of a question. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    @After
    public void tearDown() {
        LoginManager.getInstance().logout2();
    }

    @Test
    public void theAskerSeesTheQuestionInARoomWithoutReplies() {
        Wait.appStarted();
        Wait.login("erin");
        AtomicReference<Response<AskV1Model>> asked = new AtomicReference<>();
        new AskV1Request("有人在吗", "", "", "", "", "", 1).sendAsync(Wait.into(asked));
        // The qid from the ask response is what the room's config intent is built from.
        String qid = Wait.until(asked).data.data.qid;
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, ChatRoomActivityConfig
                .createConfig(RuntimeEnvironment.getApplication(), qid, "").getIntent()).setup().get();
        // A fixed 200 ms idle gives the room time to load; a slower load would fail the check
        // below.
        Wait.idle(200);
        // A non-empty item list with no replies shows that the question itself is listed.
        assertFalse(room.getPresenter().getItems().isEmpty());
    }
}
