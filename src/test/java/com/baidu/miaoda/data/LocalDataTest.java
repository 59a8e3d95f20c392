/*
 * Checks what the app keeps on the device after start: AppConfig values, the EntityStore JSON
 * round trip and its removal of unreadable entries, the encrypted preferences file, the switch of
 * user data on login and logout, cache clearing with its size text, and TimeUtil formatting.
 * tearDown logs out and calls onAppUserChanged, so every test begins with no current user.
 * StorageRequest with INFO is used to find the file behind an entity, so the test can corrupt it
 * directly.
 */
package com.baidu.miaoda.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.apifinal.model.TopicBrief;
import com.baidu.common.c.Preferences;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.miaoda.base.CacheCleaner;
import com.baidu.miaoda.common.storage.EntityStore;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.contents.DataManagerFactory;
import com.baidu.miaoda.contents.table.model.User;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.share.UserManager;
import com.baidu.net.Wait;
import com.baidu.storage.request.StorageRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

/** What the app keeps on the device, as it starts and uses it. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    @Before
    public void setUp() {
        Wait.appStarted();
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout2();
        DataManagerFactory.getInstance().onAppUserChanged();
    }

    @Test
    public void appConfigComesFromTheAssetsAndTheManifest() {
        // The host points at the stub server's default port, the address the tests run against.
        assertEquals("http://127.0.0.1:" + StubServer.DEFAULT_PORT, AppConfig.getHost());
        assertEquals("official", AppConfig.getChannel());
        assertEquals("official", AppConfig.getAssetChannel());
        assertEquals("1.0.4", AppConfig.getVersionName());
        assertEquals("1.0.4", AppEnvironment.getVersionName());
    }

    @Test
    public void entitiesRoundTripAsJsonAndBrokenOnesAreDropped() throws Exception {
        TopicBrief topic = new TopicBrief();
        topic.tid = 7;
        topic.tname = "摄影";
        // write and delete report success as booleans, which the test asserts.
        assertTrue(EntityStore.write("topic", topic));
        TopicBrief read = EntityStore.readEntity("topic", TopicBrief.class);
        assertEquals(7, read.tid);
        assertEquals("摄影", read.tname);

        assertTrue(EntityStore.delete("topic"));
        // After a delete, reading the key gives null rather than an exception.
        assertNull(EntityStore.readEntity("topic", TopicBrief.class));

        EntityStore.write("broken", topic);
        // An INFO request in the entity area locates the file behind key broken without going
        // through EntityStore.
        StorageRequest info = new StorageRequest("entity", "broken", StorageRequest.Operation.INFO);
        info.execute();
        File stored = info.getFile();
        try (FileOutputStream out = new FileOutputStream(stored)) {
            out.write("{not json".getBytes(StandardCharsets.UTF_8));
        }
        // Unparsable JSON reads as null, and the next assertion shows the bad file is deleted too.
        assertNull(EntityStore.readEntity("broken", TopicBrief.class));
        assertFalse(stored.exists());
    }

    @Test
    public void preferencesAreStoredEncrypted() throws Exception {
        Preferences.putString("apply_url", "http://127.0.0.1/apply");
        assertEquals("http://127.0.0.1/apply", Preferences.getString("apply_url", ""));
        Preferences.putLong("LAST_UPDATE_DIALOG_SHOW_TIME", 42L);
        assertEquals(42L, Preferences.getLong("LAST_UPDATE_DIALOG_SHOW_TIME", 0L));

        // The file Preferences writes to; the plain value must not appear anywhere in its XML.
        File prefs = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir,
                "shared_prefs/com.baidu.miaodaencrypt.kv.xml");
        String xml = new String(Files.readAllBytes(prefs.toPath()), StandardCharsets.UTF_8);
        assertFalse(xml.contains("127.0.0.1/apply"));
    }

    @Test
    public void loginSwitchesTheUserDataAndLogoutSwitchesBack() {
        assertNull(UserManager.getInstance().getCurrentUser());

        Wait.login("bob");
        final AtomicReference<User> user = new AtomicReference<>();
        // The user record arrives asynchronously after login, so this polls for up to about 3 s.
        for (int i = 0; i < 300 && user.get() == null; i++) {
            Wait.idle(10);
            user.set(UserManager.getInstance().getCurrentUser());
        }
        assertNotNull(user.get());
        assertEquals(LoginManager.getInstance().getUid(), user.get().uid);
        // The uid matches both LoginManager and the uid StubServer derives for bob's BDUSS value.
        assertEquals(StubServer.uidFor("BDUSS_bob"), user.get().uid);

        LoginManager.getInstance().logout2();
        // Both calls are needed, as in tearDown, before the current user reads as null.
        DataManagerFactory.getInstance().onAppUserChanged();
        assertNull(UserManager.getInstance().getCurrentUser());
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheDirAndTheEntities() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.bin");
        // 30 × 1024 = 30720 bytes shows as "30.00KB": sizes are in units of 1024 with two
        // decimals, while an empty cache shows "0KB" below.
        Files.write(cached.toPath(), new byte[30 * 1024]);
        EntityStore.write("page", new TopicBrief());
        assertEquals("30.00KB", CacheCleaner.getCacheSize(RuntimeEnvironment.getApplication()));

        // clearAll runs on a separate thread and get blocks until it ends, so the assertions see
        // its result and any exception it throws resurfaces here.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                CacheCleaner.clearAll();
            }
        }).get();
        assertFalse(cached.exists());
        assertNull(EntityStore.readEntity("page", TopicBrief.class));
        assertEquals("0KB", CacheCleaner.getCacheSize(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void playTimesAndCountsAreFormatted() {
        // 65 s formats as minutes and seconds, "01:05"; counts below 10000 stay plain, 10500 gives
        // "1万" with no ".0", and 12345 gives one decimal, "1.2万".
        assertEquals("01:05", TimeUtil.formatUnixTime(65));
        assertEquals("9999", TimeUtil.formatCount(9999));
        assertEquals("1万", TimeUtil.formatCount(10500));
        assertEquals("1.2万", TimeUtil.formatCount(12345));
    }
}
