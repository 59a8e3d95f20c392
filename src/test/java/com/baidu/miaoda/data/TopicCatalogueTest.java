/*
 * Checks the topic catalogue: fetchAppInfo fills TopicDataManager's table and the apply_url
 * preference, the topic picker shows the stored topics, a topic page shows an untitled question by
 * its text, missing fields stay null, and a database upgrade empties the table. setUp clears the
 * topic table and apply_url, so every test sees fresh data arrive. fetched and picked poll up to
 * about 5 s for topics to appear.
 */
package com.baidu.miaoda.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.apifinal.model.AskV1Model;
import com.baidu.apifinal.request.AskV1Request;
import com.baidu.common.c.Preferences;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.AskTopicSelectActivity;
import com.baidu.miaoda.activity.TagListActivity;
import com.baidu.miaoda.core.atom.TagListActivityConfig;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.net.Response;
import com.baidu.miaoda.contents.DataManagerFactory;
import com.baidu.miaoda.contents.table.helper.TopicDatabaseHelper;
import com.baidu.miaoda.contents.table.manager.TopicDataManager;
import com.baidu.miaoda.contents.table.model.Topic;
import com.baidu.miaoda.manager.AppInfoManager;
import com.baidu.net.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The topic catalogue that the app info brings, kept in the topic database, and a topic's page. */
@RunWith(RobolectricTestRunner.class)
public class TopicCatalogueTest {
    private TopicDataManager topics;

    @Before
    public void setUp() {
        Wait.appStarted();
        topics = DataManagerFactory.getInstance().createDataManager(TopicDataManager.class);
        topics.clearTopics();
        // Emptying apply_url lets the test see that the fetch writes a new value.
        Preferences.putString("apply_url", "");
    }

    private List<Topic> fetched() {
        // The fetch is asynchronous, so the loop below waits for the table to fill.
        AppInfoManager.getInstance().fetchAppInfo();
        for (int i = 0; i < 500 && topics.getTopics().isEmpty(); i++) {
            Wait.idle(10);
        }
        return topics.getTopics();
    }

    @Test
    public void appInfoStoresTheTopicsByRankAndTheApplyPage() {
        List<Topic> list = fetched();
        // The server's catalogue has 7 topics, stored in non-increasing rank order.
        assertEquals(7, list.size());
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.get(i - 1).rank >= list.get(i).rank);
        }
        assertFalse(list.get(0).tname.isEmpty());
        // apply_url can arrive after the topics, so it gets its own poll of about 1 s.
        for (int i = 0; i < 100 && Preferences.getString("apply_url", "").isEmpty(); i++) {
            Wait.idle(10);
        }
        assertTrue(Preferences.getString("apply_url", "").startsWith("http://127.0.0.1"));
    }

    private List<Topic> picked() {
        // The picker loads topics itself; its adapter data is polled until non-empty.
        AskTopicSelectActivity picker = Robolectric.buildActivity(AskTopicSelectActivity.class).setup().get();
        for (int i = 0; i < 500 && picker.topicAdapter.getData().isEmpty(); i++) {
            Wait.idle(10);
        }
        return picker.topicAdapter.getData();
    }

    @Test
    public void thePickerShowsTheFetchedTopicsInTheOrderItKeeps() {
        // The first picker opens on the table emptied in setUp, the second on what the first left
        // stored; both must list the same tids in the same order.
        List<Topic> fetched = picked(), stored = picked();
        assertEquals(7, fetched.size());
        for (int i = 0; i < fetched.size(); i++) {
            assertEquals(stored.get(i).tid, fetched.get(i).tid);
        }
    }

    @Test
    public void aTopicPageShowsAnUntitledQuestionByItsText() {
        Wait.login("dave");
        AtomicReference<Response<AskV1Model>> asked = new AtomicReference<>();
        // The same 2 is passed to the ask request and to the topic page config, linking the
        // question to the page opened below.
        new AskV1Request("怎样煮米饭？", "", "", "", "", "", 2).sendAsync(Wait.into(asked));
        assertTrue(Wait.until(asked).isSuccess());
        Intent intent = TagListActivityConfig.createConfig(RuntimeEnvironment.getApplication(), 2).getIntent();
        TagListActivity page = Robolectric.buildActivity(TagListActivity.class, intent).setup().get();
        // A fixed 300 ms idle for the page to load before the title is read.
        Wait.idle(300);
        TextView title = (TextView) page.findViewById(R.id.tag_title);
        // The question has no title, so the page falls back to its text.
        assertEquals("怎样煮米饭？", title.getText().toString());
        // This class has no @After hook, so the test logs out itself.
        LoginManager.getInstance().logout2();
    }

    @Test
    public void aTopicWithoutBriefOrCoverKeepsThemEmpty() {
        Topic topic = new Topic();
        topic.tid = 9;
        topic.tname = "无封面";
        // Saved directly, without brief or cover, to see how missing fields are stored.
        topics.saveTopics(Collections.singletonList(topic));
        Topic stored = topics.getTopics().get(0);
        // Missing fields come back as null, not as empty strings.
        assertNull(stored.brief);
        assertNull(stored.coverUrl);
    }

    @Test
    public void aDatabaseUpgradeStartsTheTopicTableAfresh() throws Exception {
        // The table is filled first, so its emptiness afterwards is due to the upgrade.
        assertFalse(fetched().isEmpty());
        TopicDatabaseHelper helper = TopicDatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        // Calls onUpgrade directly from version 1 to 2 on the live helper.
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 2);
        assertTrue(topics.getTopics().isEmpty());
    }
}
