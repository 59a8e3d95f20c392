package com.baidu.miaoda.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.common.c.Preferences;
import com.baidu.miaoda.contents.DataManagerFactory;
import com.baidu.miaoda.contents.table.helper.TopicDatabaseHelper;
import com.baidu.miaoda.contents.table.manager.TopicDataManager;
import com.baidu.miaoda.contents.table.model.Topic;
import com.baidu.miaoda.manager.AppInfoManager;
import com.baidu.net.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The topic catalogue that the app info brings, kept in the topic database. */
@RunWith(RobolectricTestRunner.class)
public class TopicCatalogueTest {
    private TopicDataManager topics;

    @Before
    public void setUp() {
        Wait.appStarted();
        topics = DataManagerFactory.getInstance().createDataManager(TopicDataManager.class);
        topics.clearTopics();
        Preferences.putString("apply_url", "");
    }

    private List<Topic> fetched() {
        AppInfoManager.getInstance().fetchAppInfo();
        for (int i = 0; i < 500 && topics.getTopics().isEmpty(); i++) {
            Wait.idle(10);
        }
        return topics.getTopics();
    }

    @Test
    public void appInfoStoresTheTopicsByRankAndTheApplyPage() {
        List<Topic> list = fetched();
        assertEquals(7, list.size());
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.get(i - 1).rank >= list.get(i).rank);
        }
        assertFalse(list.get(0).tname.isEmpty());
        for (int i = 0; i < 100 && Preferences.getString("apply_url", "").isEmpty(); i++) {
            Wait.idle(10);
        }
        assertTrue(Preferences.getString("apply_url", "").startsWith("http://127.0.0.1"));
    }

    @Test
    public void aDatabaseUpgradeStartsTheTopicTableAfresh() throws Exception {
        assertFalse(fetched().isEmpty());
        TopicDatabaseHelper helper = TopicDatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 2);
        assertTrue(topics.getTopics().isEmpty());
    }
}
