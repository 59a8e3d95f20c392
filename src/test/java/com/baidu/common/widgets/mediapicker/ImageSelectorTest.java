/*
 * Drives the image picker end to end under Robolectric. mediaStore registers a MediaLibrary
 * provider under the MediaStore authority and fills it with small PNG files, and startPicker
 * launches the picker from a plain host activity, then waits until its grid holds a camera cell
 * plus one cell per picture. cell and pick address pictures by index, shifted one past the camera
 * cell. Paths come back newest first, the order the provider returns rows in, so paths.get(i) is
 * the picture in grid cell i. Each test calls mediaStore before startPicker, so the rows exist
 * before the grid is awaited.
 */
package com.baidu.common.widgets.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.ImageSelectorActivity;
import com.baidu.net.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picker lists the device's images from MediaStore, picks up to its maximum and returns them. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {
    private ImageSelectorActivity selector;
    private List<String> paths;

    @Before
    public void setUp() {
        Wait.appStarted();
    }

    /** The device's media library: keeps inserted rows and lists them, newest first. */
    public static class MediaLibrary extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Prepending makes query iterate newest first; the returned id is the row count after
            // the insert, so the third insert gets id 3.
            rows.add(0, values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets all rows, whatever its selection, arguments or sort order; each
            // requested column takes the row's value of that name, or null when the row lacks it.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes count small pictures and inserts them into MediaStore; returns their paths, newest first. */
    static List<String> mediaStore(int count) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        // A fresh MediaLibrary is registered under MediaStore.AUTHORITY, so the resolver inserts
        // below land in an empty provider.
        Robolectric.buildContentProvider(MediaLibrary.class).create(MediaStore.AUTHORITY);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "img" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            // Prepending mirrors the provider's order: with count 3, paths ends as img2, img1,
            // img0.
            paths.add(0, file.getPath());
        }
        return paths;
    }

    /** Starts the picker for 3 pictures as the ask screen does, and waits for its grid. */
    static ImageSelectorActivity startPicker(int images) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The 3 is the picker's maximum, which pickingPastMaximumIsRefused relies on.
        ImageSelectorActivity.startSelectorForActivity(host, 1, 3, 1, true, new ArrayList<String>());
        // Robolectric records the intent on the host instead of launching it, so the picker is
        // built from that intent after its request code is checked.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(66, started.requestCode);
        ImageSelectorActivity selector =
                Robolectric.buildActivity(ImageSelectorActivity.class, started.intent).setup().get();
        RecyclerView grid = selector.findViewById(R.id.folder_list);
        // Polls up to 500 idle rounds until the grid holds the camera cell plus every picture;
        // with 3 pictures that is 4 children.
        for (int i = 0; i < 500 && grid.getChildCount() < images + 1; i++) {
            Wait.idle(10);
        }
        assertEquals("camera cell and pictures", images + 1, grid.getChildCount());
        return selector;
    }

    /** The grid cell of the picture at index (the camera cell comes first). */
    static View cell(Activity selector, int index) {
        // Idles first so that a preceding click is laid out before the holder is read.
        Wait.idle(0);
        RecyclerView grid = selector.findViewById(R.id.folder_list);
        // Adapter position is index + 1 because position 0 is the camera cell, so index -1 reaches
        // the camera cell itself.
        return grid.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private void pick(int index) {
        cell(selector, index).findViewById(R.id.check_num).performClick();
    }

    private String doneText() {
        return ((TextView) selector.findViewById(R.id.done_tv)).getText().toString();
    }

    @Test
    public void picksTwoAndReturnsThem() throws IOException {
        paths = mediaStore(3);
        selector = startPicker(3);
        assertEquals("所有图片", ((TextView) selector.findViewById(R.id.title_tv)).getText().toString());

        // Picks out of grid order; the cell counters and the result list follow pick order, not
        // position.
        pick(2);
        pick(0);
        // Cell 0 was picked second, so its counter shows 2.
        assertEquals("2", ((TextView) cell(selector, 0).findViewById(R.id.check_num)).getText().toString());
        assertEquals("完成(2)", doneText());
        selector.findViewById(R.id.done_tv).performClick();

        ShadowActivity shadow = Shadows.shadowOf(selector);
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The paths come back under outputList in pick order: index 2 first, then index 0.
        assertEquals(Arrays.asList(paths.get(2), paths.get(0)),
                shadow.getResultIntent().getStringArrayListExtra("outputList"));
    }

    @Test
    public void pickingPastMaximumIsRefused() throws IOException {
        paths = mediaStore(4);
        selector = startPicker(4);
        for (int i = 0; i < 4; i++) {
            pick(i);
        }

        // The fourth pick exceeds the maximum of 3, so it is refused with a toast naming the
        // limit, the done label keeps 3, and cell 3 stays unselected with its overlay shown.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("最多只能选择3张", toast.getText().toString());
        assertEquals("完成(3)", doneText());
        assertFalse(cell(selector, 3).findViewById(R.id.check_num).isSelected());
        assertEquals(View.VISIBLE, cell(selector, 3).findViewById(R.id.overlay).getVisibility());
    }

    @Test
    public void aCameraTapWithNoRoomForThePhotoKeepsThePickerOpen() throws Exception {
        mediaStore(1);
        selector = startPicker(1);
        // With the permission granted and an activity answering ACTION_IMAGE_CAPTURE in the
        // default category, the capture intent can resolve, leaving the file made below as the
        // only obstacle.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("camera", "camera.Capture");
        Shadows.shadowOf(selector.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(selector.getPackageManager()).addIntentFilterForActivity(camera, capture);
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // A plain file named media takes that name in the external cache dir, or in the internal
        // one when there is none; this is the lack of room the test's name refers to.
        new File(cache != null ? cache : RuntimeEnvironment.getApplication().getCacheDir(), "media").createNewFile();

        // Index -1 maps to adapter position 0, the camera cell.
        cell(selector, -1).performClick();
        assertFalse(selector.isFinishing());
        // The picker stays open and starts no activity at all, the camera included.
        assertNull(Shadows.shadowOf(selector).getNextStartedActivityForResult());
    }
}
