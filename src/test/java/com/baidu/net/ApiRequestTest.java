/*
 * Sends the generated API requests through their three entry points: sendAsync with a callback,
 * sendSync on a worker thread, and sendWithTask chains. Each test first shapes a StubServer,
 * forcing an error code for one path, failing the anti-spam exchange or changing the domain. Most
 * tests store a result in an AtomicReference and block in Wait.until, and uploads are checked by
 * fetching their returned URL with a plain OkHttp client.
 */
package com.baidu.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.baidu.apifinal.model.AskV1Model;
import com.baidu.apifinal.model.AudioUploadV1Model;
import com.baidu.apifinal.model.PictureUploadV1Model;
import com.baidu.apifinal.model.TopicListV1Model;
import com.baidu.apifinal.model.UserInfoV1Model;
import com.baidu.apifinal.request.AskV1Request;
import com.baidu.apifinal.request.AudioGetV1Request;
import com.baidu.apifinal.request.AudioUploadV1Request;
import com.baidu.apifinal.request.PictureUploadV1Request;
import com.baidu.apifinal.request.TopicListV1Request;
import com.baidu.apifinal.request.UserInfoV1Request;
import com.baidu.common.helper.TimeDigestUtils;
import com.baidu.miaoda.common.net.AntiSpam;
import com.baidu.miaoda.common.net.ResponseCodes;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.storage.request.StorageRequest;
import com.baidu.task.Task;
import com.baidu.task.TaskContinuation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StubServer;

/** The app's requests, sent as its screens send them, answered by the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private final StubServer server = StubServer.start();

    @Before
    public void setUp() {
        Wait.appStarted();
        // Reset before every test, so failures queued or flags set by one test don't reach the
        // next.
        server.reset();
    }

    @After
    public void tearDown() {
        // Logging out keeps a login made by Wait.login from carrying into the next test's
        // requests.
        LoginManager.getInstance().logout2();
    }

    /**
     * Replaces any earlier cache file of that name, so uploads read exactly these bytes.
     */
    private File file(String name, byte[] bytes) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    private static byte[] fetch(String url) throws IOException {
        // A bare OkHttpClient GET outside the app's request stack, so the bytes compared are what
        // the server serves at that URL.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    public void sendAsyncDeliversTheParsedModelOnTheMainThread() {
        final AtomicReference<Response<TopicListV1Model>> box = new AtomicReference<>();
        final AtomicReference<Boolean> onMain = new AtomicReference<>();
        new TopicListV1Request("0").sendAsync(new Response.ResultCallback<TopicListV1Model>() {
            @Override
            public void onResult(Response<TopicListV1Model> response) {
                // The thread is recorded before the response is stored, so the flag is set by the
                // time Wait.until sees the box filled.
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                box.set(response);
            }
        });

        Response<TopicListV1Model> response = Wait.until(box);
        assertTrue(response.isSuccess());
        assertTrue(onMain.get());
        assertFalse(response.data.data.topicList.isEmpty());
        assertSame(response.data, response.result);
    }

    @Test
    public void serverErrorsBecomeNetExceptionsAndNotLoggedInLogsOut() {
        // The next user-info call fails with code 30002; code and message must reach the
        // callback's error unchanged.
        server.failNext("/miaoda/user/userinfo", 30002, "用户不存在");
        AtomicReference<Response<UserInfoV1Model>> box = new AtomicReference<>();
        new UserInfoV1Request("nobody").sendAsync(Wait.into(box));
        assertEquals(30002, Wait.until(box).error.getCode());
        assertEquals("用户不存在", box.get().error.getMessage());

        Wait.login("alice");
        assertTrue(LoginManager.getInstance().isLogin2());
        // The same path now fails with the not-logged-in code, which must also log the user out.
        server.failNext("/miaoda/user/userinfo", ResponseCodes.USER_NOT_LOGIN.getCode(), "请先登录");
        // Cleared so Wait.until waits for the second response instead of returning the first.
        box.set(null);
        new UserInfoV1Request(LoginManager.getInstance().getUid()).sendAsync(Wait.into(box));
        assertEquals(ResponseCodes.USER_NOT_LOGIN.getCode(), Wait.until(box).error.getCode());
        assertFalse(LoginManager.getInstance().isLogin2());
    }

    @Test
    public void sendSyncUploadsAPictureThatIsServedBack() throws Exception {
        Wait.login("alice");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        final File picture = file("pic.png", png);
        // sendSync runs on its own thread while this one idles until it is done; get then only
        // reads the finished value, with a one-second bound.
        Future<PictureUploadV1Model> upload = Executors.newSingleThreadExecutor().submit(() ->
                new PictureUploadV1Request(picture).sendSync());
        while (!upload.isDone()) {
            Wait.idle(10);
        }
        PictureUploadV1Model model = upload.get(1, TimeUnit.SECONDS);
        assertNotNull(model.data.image.pid);
        assertArrayEquals(png, fetch(model.data.image.url));
    }

    @Test
    public void sendWithTaskChainsAVoiceUploadIntoAQuestion() throws Exception {
        Wait.login("alice");
        byte[] voice = "voice-bytes".getBytes("UTF-8");
        File audio = file("voice.amr", voice);
        final AtomicReference<Response<AskV1Model>> asked = new AtomicReference<>();
        final AtomicReference<String> audioUrl = new AtomicReference<>();
        new AudioUploadV1Request(audio, voice.length, 3000).sendWithTask()
                .continueWithTask(new TaskContinuation<Response<AudioUploadV1Model>, Task<Response<AskV1Model>>>() {
                    @Override
                    public Task<Response<AskV1Model>> then(Task<Response<AudioUploadV1Model>> task) {
                        audioUrl.set(task.getResult().data.data.url);
                        return new AskV1Request("", "", "语音问题", task.getResult().data.data.aid, "", "", 1)
                                .sendWithTask();
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new TaskContinuation<Response<AskV1Model>, Void>() {
                    @Override
                    public Void then(Task<Response<AskV1Model>> task) {
                        asked.set(task.getResult());
                        return null;
                    }
                });

        assertTrue(Wait.until(asked).isSuccess());
        assertFalse(asked.get().data.data.qid.isEmpty());
        assertArrayEquals(voice, fetch(audioUrl.get()));
    }

    @Test
    public void signedRequestsWaitForTheTokenAndExpireWhenTheExchangeFails() {
        // With the anti-spam state cleared and the server's exchange failing, the signed request
        // fails and AntiSpam reports no success.
        AntiSpam.resetAntiSpam();
        server.setAntispamFail(true);
        AtomicReference<Response<TopicListV1Model>> box = new AtomicReference<>();
        new TopicListV1Request("0").sendAsync(Wait.into(box));
        assertFalse(Wait.until(box).isSuccess());
        assertFalse(AntiSpam.isSuccess());

        // Once the exchange works again, a new request gets the token and succeeds, so the earlier
        // failure is not kept.
        server.setAntispamFail(false);
        box.set(null);
        new TopicListV1Request("0").sendAsync(Wait.into(box));
        assertTrue(Wait.until(box).isSuccess());
        assertTrue(AntiSpam.isSuccess());
    }

    @Test
    public void aSignErrorIsSentOnceMoreWithAFreshToken() {
        // Only the first call fails with the sign error, so success here means the request was
        // sent a second time.
        server.failNext("/miaoda/topic/topiclist", ResponseCodes.ANTISPAM_SIGNERR.getCode(), "签名错误");
        AtomicReference<Response<TopicListV1Model>> box = new AtomicReference<>();
        new TopicListV1Request("0").sendAsync(Wait.into(box));
        assertTrue(Wait.until(box).isSuccess());
    }

    @Test
    public void cancelAllDropsTheCallbacksOfATaggedScreen() {
        Object screen = new Object();
        AtomicReference<Response<TopicListV1Model>> dropped = new AtomicReference<>();
        AtomicReference<Response<TopicListV1Model>> other = new AtomicReference<>();
        new TopicListV1Request("0").setTag(screen).sendAsync(Wait.into(dropped));
        new TopicListV1Request("0").setTag(new Object()).sendAsync(Wait.into(other));
        // Only requests tagged with screen are cancelled; the other must still complete.
        RequestFacade.cancelAll(screen);

        assertTrue(Wait.until(other).isSuccess());
        // Idles after the other response, giving a late callback for the cancelled request time to
        // arrive before asserting it never did.
        Wait.idle(200);
        assertNull(dropped.get());
    }

    @Test
    public void aFailedHttpsCallIsNotSentAgainOverHttp() throws Exception {
        // Reads the private static domains through reflection and switches the HTTP domain to
        // https; the call must then fail rather than be sent again over http.
        Field field = AppConfig.class.getDeclaredField("domains");
        field.setAccessible(true);
        com.baidu.miaoda.common.util.DomainConfig domains =
                (com.baidu.miaoda.common.util.DomainConfig) field.get(null);
        String host = domains.httpDomain;
        domains.httpDomain = host.replace("http://", "https://");
        try {
            AtomicReference<Response<TopicListV1Model>> box = new AtomicReference<>();
            new TopicListV1Request("0").sendAsync(Wait.into(box));
            assertFalse(Wait.until(box).isSuccess());
        } finally {
            // Restored in finally because domains is static and shared with every later test.
            domains.httpDomain = host;
        }
    }

    @Test
    public void audioGetStoresTheRawBodyInTheStorageArea() throws Exception {
        Wait.login("alice");
        byte[] voice = "raw-voice".getBytes("UTF-8");
        AtomicReference<Response<AudioUploadV1Model>> uploaded = new AtomicReference<>();
        new AudioUploadV1Request(file("v.amr", voice), voice.length, 1000).sendAsync(Wait.into(uploaded));
        String aid = Wait.until(uploaded).data.data.aid;

        AudioGetV1Request get = new AudioGetV1Request(aid);
        AtomicReference<Response<StorageRequest>> box = new AtomicReference<>();
        get.sendAsync(Wait.into(box));
        Wait.until(box);

        // A READ StorageRequest keyed by the get request's body and the md52 of its URL finds the
        // stored raw body, which must equal the uploaded bytes.
        StorageRequest read = new StorageRequest(get.getRequestConfig().getBody(),
                TimeDigestUtils.md52(get.getRequestUrl()), StorageRequest.Operation.READ);
        read.execute();
        assertArrayEquals(voice, read.getContent());
    }
}
