package com.baidu.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.baidu.net.Wait;
import com.baidu.storage.request.StorageRequest;
import com.baidu.storage.request.StorageRequest.Operation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The storage engine's operations on files under the app's storage dir. */
@RunWith(RobolectricTestRunner.class)
public class StorageRequestTest {

    @Before
    public void setUp() {
        Wait.appStarted();
    }

    private static StorageRequest run(String dir, String name, Operation op, String content) {
        StorageRequest request = new StorageRequest(dir, name, op);
        if (content != null) {
            request.setContent(content.getBytes(StandardCharsets.UTF_8));
        }
        request.execute();
        return request;
    }

    private static String read(String dir, String name) {
        StorageRequest request = run(dir, name, Operation.READ, null);
        return request.isSuccess() ? new String(request.getContent(), StandardCharsets.UTF_8) : null;
    }

    @Test
    public void writeKeepsAnExistingFileWhileWriteForceAndAppendChangeIt() {
        assertTrue(run("notes", "a", Operation.WRITE, "one").isSuccess());
        run("notes", "a", Operation.WRITE, "two");
        assertEquals("one", read("notes", "a"));
        run("notes", "a", Operation.WRITE_FORCE, "three");
        run("notes", "a", Operation.APPEND, "+four");
        assertEquals("three+four", read("notes", "a"));
        assertEquals(10, run("notes", "a", Operation.INFO, null).getFile().length());
    }

    @Test
    public void renameDeleteAndDeleteFiles() {
        run("notes", "old", Operation.WRITE_FORCE, "x");
        StorageRequest rename = new StorageRequest("notes", "old", "moved", "new", Operation.RENAME);
        assertTrue(rename.execute());
        assertEquals(null, read("notes", "old"));
        assertEquals("x", read("moved", "new"));
        // a rename from a missing file fails and keeps the file already at the target
        assertFalse(new StorageRequest("notes", "absent", "moved", "new", Operation.RENAME).execute());
        assertEquals("x", read("moved", "new"));

        assertTrue(run("moved", "new", Operation.DELETE, null).isSuccess());
        assertFalse(run("moved", "new", Operation.DELETE, null).isSuccess());

        run("tmp", "1", Operation.WRITE_FORCE, "1");
        run("tmp", "2", Operation.WRITE_FORCE, "2");
        assertTrue(run("tmp", null, Operation.DELETE_FILES, null).isSuccess());
        assertEquals(null, read("tmp", "1"));
        assertFalse(run("tmp", null, Operation.INFO, null).isSuccess());
    }

    @Test
    public void runAsyncReportsOnTheMainThread() {
        final AtomicReference<Boolean> onMain = new AtomicReference<>();
        StorageRequest request = new StorageRequest("async", "f", Operation.WRITE_FORCE) {
            @Override
            public void onComplete(boolean success) {
                assertTrue(success);
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
            }
        };
        request.setContent(new byte[]{1, 2, 3});
        assertTrue(request.runAsync());
        assertTrue(Wait.until(onMain));

        StorageRequest read = new StorageRequest("async", "f", Operation.READ);
        read.execute();
        assertArrayEquals(new byte[]{1, 2, 3}, read.getContent());
    }
}
