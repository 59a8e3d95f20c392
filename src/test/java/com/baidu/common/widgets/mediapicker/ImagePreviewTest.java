/*
 * Drives the image preview opened from the picker. Each test fills MediaStore with three pictures,
 * starts the picker, taps a grid cell and builds ImagePreviewActivity from the intent the picker
 * started. The preview's result intent is then fed back to the picker by hand, so the test can
 * check both the returned list and the picker's reaction. One test checks paging, GIF playback and
 * done; one checks back; one checks recreation.
 */
package com.baidu.common.widgets.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.common.widgets.mediapicker.activity.ImagePreviewActivity;
import com.baidu.common.widgets.mediapicker.activity.PreviewFragment;
import com.baidu.common.widgets.mediapicker.model.ImageItem;
import com.baidu.imageloader.GifFramesTest;
import com.baidu.imageloader.resource.GifFrameSet;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.ImageSelectorActivity;
import com.baidu.net.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A tap on a picture in the picker opens the preview, whose selection goes back to the picker. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {
    /**
     * The three picture paths, newest first, as listed in the grid.
     */
    private List<String> paths;
    private ImageSelectorActivity selector;
    /**
     * The picker's last started intent, kept so returnToPicker can hand the result back against
     * it.
     */
    private ShadowActivity.IntentForResult started;
    private ImagePreviewActivity preview;

    @Before
    public void setUp() throws IOException {
        Wait.appStarted();
        // Paths are ordered newest first, so index 2 is the oldest picture.
        paths = ImageSelectorTest.mediaStore(3);
        // Waits until the grid holds the camera cell and all three pictures.
        selector = ImageSelectorTest.startPicker(3);
    }

    private void open(int index) {
        ImageSelectorTest.cell(selector, index).performClick();
        started = Shadows.shadowOf(selector).getNextStartedActivityForResult();
        // The preview is started with request code 68; the picker uses this code to recognise the
        // result.
        assertEquals(68, started.requestCode);
        // setup moves the activity through create, start and resume, so its views exist before the
        // first lookup.
        preview = Robolectric.buildActivity(ImagePreviewActivity.class, started.intent).setup().get();
    }

    private String index() {
        // The page label is 1-based: open(1) shows "2/3".
        return ((TextView) preview.findViewById(R.id.index_tv)).getText().toString();
    }

    private CheckBox checkBox() {
        return preview.findViewById(R.id.checkbox_select);
    }

    /** Hands the preview's result to the picker, as Android does when the preview finishes. */
    private Intent returnToPicker() {
        // Only the result of a finished preview is passed on, so a preview that did not finish
        // fails the test here.
        assertTrue(preview.isFinishing());
        Intent result = Shadows.shadowOf(preview).getResultIntent();
        // Robolectric does not send results between activities, so the result is delivered to the
        // picker by hand with the intent it started.
        Shadows.shadowOf(selector).receiveResult(started.intent, Activity.RESULT_OK, result);
        return result;
    }

    /** Waits until the preview page of path shows a playing GIF in its CustomImageView. */
    private boolean pagePlaysGif(String path) {
        // Polls for up to 300 rounds of 10 ms idle, because the GIF decodes in the background and
        // pages are created lazily by the pager.
        for (int i = 0; i < 300; i++) {
            for (Fragment page : preview.getSupportFragmentManager().getFragments()) {
                // A page matches when its view exists, its "path" argument equals path, and its
                // preview_gif view holds a GifFrameSet.
                if (page instanceof PreviewFragment && page.getView() != null
                        && path.equals(page.getArguments().getString("path"))
                        && ((CustomImageView) page.getView().findViewById(R.id.preview_gif)).getDrawable()
                        instanceof GifFrameSet) {
                    return true;
                }
            }
            Wait.idle(10);
        }
        return false;
    }

    private static List<String> pathsOf(Object items) {
        List<String> out = new ArrayList<>();
        // The serialized extra is expected to be a List of ImageItem; any other type fails with
        // ClassCastException.
        for (ImageItem item : (List<ImageItem>) items) {
            out.add(item.getPath());
        }
        return out;
    }

    @Test
    public void pagesSelectsAndReturnsOnDone() throws IOException {
        // the oldest picture is an animated GIF, played through CustomImageView
        Files.write(new File(paths.get(2)).toPath(), GifFramesTest.gif(3));
        // Opens the middle picture, so the pager starts at page 2 of 3.
        open(1);
        assertEquals("2/3", index());
        assertFalse(checkBox().isChecked());
        // Selects the middle picture first, so it comes first in the returned list.
        checkBox().performClick();

        ((ViewPager) preview.findViewById(R.id.preview_pager)).setCurrentItem(2);
        assertEquals("3/3", index());
        assertTrue(pagePlaysGif(paths.get(2)));
        // The checkbox shows the state of the current page, so the new page starts unchecked.
        assertFalse(checkBox().isChecked());
        checkBox().performClick();
        // The total counts both selections made in the preview.
        assertEquals("2", ((TextView) preview.findViewById(R.id.total_num_tv)).getText().toString());
        preview.findViewById(R.id.done_text).performClick();

        Intent result = returnToPicker();
        assertTrue(result.getBooleanExtra("isDone", false));
        // subList(1, 3) holds paths 1 and 2, the order in which they were selected.
        assertEquals(paths.subList(1, 3), pathsOf(result.getSerializableExtra("outputList")));
        assertTrue(selector.isFinishing());
        // After done, the picker also finishes and returns the same paths, now as plain strings.
        assertEquals(paths.subList(1, 3),
                Shadows.shadowOf(selector).getResultIntent().getStringArrayListExtra("outputList"));
    }

    /** Back keeps the selection made in the preview: the picker shows it and stays open. */
    @Test
    public void backKeepsSelectionInPicker() {
        // Opens the oldest picture, at grid index 2.
        open(2);
        checkBox().performClick();
        preview.onBackPressed();

        Intent result = returnToPicker();
        // The default is true, so false here proves the preview set isDone to false.
        assertFalse(result.getBooleanExtra("isDone", true));
        assertEquals(Arrays.asList(paths.get(2)), pathsOf(result.getSerializableExtra("outputList")));
        assertFalse(selector.isFinishing());
        assertEquals("完成(1)", ((TextView) selector.findViewById(R.id.done_tv)).getText().toString());
        // The cell's check number shows its place in the selection order, 1 for the only pick.
        assertEquals("1", ((TextView) ImageSelectorTest.cell(selector, 2).findViewById(R.id.check_num))
                .getText().toString());
    }

    /** A rotation recreates the preview, which keeps its page and selection. */
    @Test
    public void rotationKeepsPageAndSelection() {
        ImageSelectorTest.cell(selector, 1).performClick();
        started = Shadows.shadowOf(selector).getNextStartedActivityForResult();
        // Kept as a controller rather than an activity so recreate can be called on it below.
        ActivityController<ImagePreviewActivity> controller =
                Robolectric.buildActivity(ImagePreviewActivity.class, started.intent).setup();
        preview = controller.get();
        checkBox().performClick();
        // recreate destroys the activity and builds a new one from saved state; the fields must
        // then come from the new instance.
        preview = controller.recreate().get();
        assertEquals("2/3", index());
        assertTrue(checkBox().isChecked());
    }
}
