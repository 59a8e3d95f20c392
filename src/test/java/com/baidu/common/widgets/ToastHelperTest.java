/*
 * Shows a toast through ToastHelper and checks that the view Robolectric recorded contains the
 * message in the view found by ResourceIds.ViewIds.toast_text.
 */
package com.baidu.common.widgets;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.baidu.net.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The toast inflates its layout and finds its text through the numeric ids of ResourceIds. */
@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    @Before
    public void setUp() {
        Wait.appStarted();
    }

    @Test
    public void showsMessageInPinnedLayout() {
        // The application context is used, so the test needs no activity.
        ToastHelper.getInstance().show(RuntimeEnvironment.getApplication(), "已复制");

        // A null view here would mean that the id in ResourceIds does not match the inflated
        // layout.
        TextView text = ShadowToast.getLatestToast().getView()
                .findViewById(ResourceIds.ViewIds.toast_text);
        assertEquals("已复制", text.getText().toString());
    }
}
