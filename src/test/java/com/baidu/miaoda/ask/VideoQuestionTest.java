/*
 * Drives the ask screen's video flow end to end with a real MP4 made by ffmpeg. The ask helper
 * opens AskActivity through IntentBinder, switches to the video tab, types a question, returns the
 * video through ImageSelectorActivity's result and a topic through a hand-made result intent,
 * sends, and builds the QuestionActivity that is started next. The tests then download the served
 * video over HTTP and either compare it byte for byte with the file picked or probe it with
 * ffprobe. setUp grants permissions and logs in as vera, and tearDown logs out. ffmpeg and ffprobe
 * must be on the PATH, since run starts them as processes.
 */
package com.baidu.miaoda.ask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.apifinal.model.QbPageV1Model;
import com.baidu.apifinal.request.QbPageV1Request;
import com.baidu.common.b.IntentBinder;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.AskActivity;
import com.baidu.miaoda.activity.ImageSelectorActivity;
import com.baidu.miaoda.activity.question.QuestionActivity;
import com.baidu.miaoda.contents.table.model.Topic;
import com.baidu.miaoda.core.atom.AskActivityConfig;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.share.Permissions;
import com.baidu.net.Response;
import com.baidu.net.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/** A video question asked on the ask screen's video tab, and its question page. */
@RunWith(RobolectricTestRunner.class)
public class VideoQuestionTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() throws Exception {
        Wait.appStarted();
        Thread.sleep(600);
        app = RuntimeEnvironment.getApplication();
        shadowApp = Shadows.shadowOf(app);
        // Grants every permission in Permissions.permissions up front, so permission checks on the
        // ask screen pass.
        shadowApp.grantPermissions(Permissions.permissions);
        Wait.login("vera");
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout2();
    }

    /** Runs a program to its end and returns what it printed. */
    private static String run(String... command) throws Exception {
        // Stderr is merged into stdout, and the output is read to its end before waitFor, so the
        // process never stalls on a full pipe and its errors appear in the failure message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(process.getInputStream(), out);
        // A non-zero exit code fails the test, with the program's output as the message.
        assertEquals(out.toString("UTF-8"), 0, process.waitFor());
        return out.toString("UTF-8").trim();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        // InputStream.read on a non-empty buffer returns at least one byte or -1, so the loop ends
        // only at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
    }

    /** A 1280x720 test picture video of the given seconds at a constant bitrate, made by ffmpeg. */
    private static File video(int seconds, String bitrate) throws Exception {
        // A temporary file deleted when the JVM exits, so repeated runs leave no videos behind.
        File file = File.createTempFile("picked", ".mp4");
        file.deleteOnExit();
        // Target, minimum and maximum bitrate are all equal, so the file size is about seconds
        // times bitrate: 2 s at 30M is about 7.5 MB, while 1 s at 2M is about 250 KB.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=1280x720:rate=25",
                "-t", "" + seconds, "-c:v", "mpeg4", "-b:v", bitrate, "-minrate", bitrate, "-maxrate", bitrate,
                "-bufsize", "2M", file.getPath());
        return file;
    }

    private static byte[] served(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(new URL(url).openStream(), out);
        return out.toByteArray();
    }

    /**
     * Polls up to 2000 rounds of 10 ms, about 20 s, for the next started activity, checks its
     * class, and builds it from that intent so it gets the same extras.
     */
    private Activity next(Class<? extends Activity> expected) {
        Intent intent = null;
        for (int i = 0; i < 2000 && intent == null; i++) {
            Wait.idle(10);
            intent = shadowApp.getNextStartedActivity();
        }
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Opens the ask screen as the home's ask button does, goes to its video tab, picks the video
     * and a topic there, and sends; returns the question page that the app opens next.
     */
    private QuestionActivity ask(File picked) {
        // TXT_TYPE opens the screen on its text tab, which is why the video tab is clicked next.
        IntentBinder.runThrottled(AskActivityConfig.createConfig(app, AskActivityConfig.TXT_TYPE));
        AskActivity ask = (AskActivity) next(AskActivity.class);
        // The tab container's first child holds the tab views; the one at index 2 is the video
        // tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ask.findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        Wait.idle(50);
        Fragment form = null;
        // Finds the video form by type among the fragments, since the tab switch does not hand it
        // back.
        for (Fragment f : ask.getSupportFragmentManager().getFragments()) {
            if (f instanceof AskVideoFragment) {
                form = f;
            }
        }
        View view = form.getView();
        ((TextView) view.findViewById(R.id.content_input_et)).setText("这段视频里的图案是什么意思？");
        ShadowActivity shadowAsk = Shadows.shadowOf(ask);

        // Tapping the preview starts the picker for a result; its request intent is kept so that
        // receiveResult below matches it.
        view.findViewById(R.id.preview_video_fl).performClick();
        Intent pickerIntent = shadowAsk.getNextStartedActivityForResult().intent;
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pickerIntent).setup().get();
        // The picker returns the path and a size of 1280x720, matching the generated video.
        picker.finishWithVideo(picked.getPath(), 1280, 720);
        shadowAsk.receiveResult(pickerIntent, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        // Waits up to 3000 rounds of 10 ms, about 30 s, for the preview to appear, since the
        // picked video is processed before it shows.
        for (int i = 0; i < 3000 && view.findViewById(R.id.preview_image_0).getVisibility() != View.VISIBLE; i++) {
            Wait.idle(10);
        }
        assertEquals(View.VISIBLE, view.findViewById(R.id.preview_image_0).getVisibility());

        view.findViewById(R.id.topic_fl).performClick();
        // The topic picker is never run; a result carrying a Topic under output_topic is delivered
        // in its place.
        Intent topicIntent = shadowAsk.getNextStartedActivityForResult().intent;
        Topic topic = new Topic();
        topic.tid = 1;
        topic.tname = "数码科技";
        shadowAsk.receiveResult(topicIntent, Activity.RESULT_OK, new Intent().putExtra("output_topic", topic));

        // Drops the activity starts queued so far, so next sees only the one the send triggers.
        shadowApp.clearNextStartedActivities();
        ask.findViewById(R.id.send_tv).performClick();
        return (QuestionActivity) next(QuestionActivity.class);
    }

    @Test
    public void aVideoQuestionShowsItsCoverAndATapPlaysTheVideo() throws Exception {
        // A 1 s video at 2M, small enough to be uploaded as picked.
        File picked = video(1, "2M");
        QuestionActivity page = ask(picked);
        View cover = null;
        // The cover view may not exist at first, so this polls for up to about 10 s.
        for (int i = 0; i < 1000 && cover == null; i++) {
            Wait.idle(10);
            cover = page.findViewById(R.id.rl_cover);
        }
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_no_cover).getVisibility());

        cover.performClick();
        Intent player = shadowApp.getNextStartedActivity();
        assertEquals("com.baidu.miaoda.activity.FullVideoPlayActivity", player.getComponent().getClassName());
        // The served bytes equal the picked file, so a video this small reaches the server
        // unchanged.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), served(player.getStringExtra("video_url")));
    }

    @Test
    public void aVideoOverFiveMillionBytesIsTranscodedAndAsked() throws Exception {
        // 2 s at 30M makes a file over 5,000,000 bytes; the assertion below guards that
        // precondition.
        File picked = video(2, "30M");
        assertTrue(picked.length() > 5 * 1000 * 1000);
        // The qid comes from the extras of the QuestionActivity that the send started.
        String qid = ask(picked).getIntent().getStringExtra("qid");

        AtomicReference<Response<QbPageV1Model>> box = new AtomicReference<>();
        new QbPageV1Request(qid).sendAsync(Wait.into(box));
        byte[] video = served(Wait.until(box).data.data.question.videoList.get(0).url);
        // The served copy is under the 5,000,000 byte mark, so it is not the picked file.
        assertTrue(video.length < 5 * 1000 * 1000);
        File back = File.createTempFile("served", ".mp4");
        back.deleteOnExit();
        Files.write(back.toPath(), video);
        // ffprobe prints codec, width and height of the first video stream as bare CSV; h264 at
        // 640x360 is half the 1280x720 source on each side.
        assertEquals("h264,640,360", run("ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=codec_name,width,height", "-of", "csv=p=0", back.getPath()));
    }

    /** After a rotation, back on the ask screen still asks before it drops what was typed. */
    @Test
    public void afterARotationBackStillGuardsTypedText() {
        Intent intent = AskActivityConfig.createConfig(app, AskActivityConfig.TXT_TYPE).getIntent();
        // recreate destroys and rebuilds the activity as a rotation does, so the fragments checked
        // below are the rebuilt ones.
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, intent).setup().recreate().get();
        for (Fragment f : ask.getSupportFragmentManager().getFragments()) {
            if (f instanceof AskTextImageFragment) {
                ((TextView) f.getView().findViewById(R.id.content_input_et)).setText("还没写完");
            }
        }
        // With text typed, back must not finish the screen.
        ask.onBackPressed();
        assertFalse(ask.isFinishing());
    }

    /** The transcoder's start and length stay in ffmpeg's form in a locale with a decimal comma. */
    @Test
    public void transcodeTimesIgnoreTheLocale() throws Exception {
        // The default locale is saved and restored in finally, so other tests do not run in
        // German.
        Locale locale = Locale.getDefault();
        // German formatting uses a decimal comma, so a locale-dependent format would produce "0,0"
        // instead of "0.0".
        Locale.setDefault(Locale.GERMANY);
        try {
            List<String> args = Arrays.asList(AskVideoFragment.buildTranscodeArgs(
                    video(1, "1M").getPath(), "out.mp4", 1280, 720));
            assertEquals("0.0", args.get(args.indexOf("-ss") + 1));
            // The length argument is 30.0 even though the input lasts only 1 s.
            assertEquals("30.0", args.get(args.indexOf("-t") + 1));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
