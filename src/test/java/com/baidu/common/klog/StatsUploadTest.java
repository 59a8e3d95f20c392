package com.baidu.common.klog;

import static org.junit.Assert.assertTrue;

import com.baidu.miaoda.common.stat.ZhidaoStat;
import com.baidu.net.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.StubServer;

/** Stats events are kept in the log files and uploaded, gzipped, to the report URL. */
@RunWith(RobolectricTestRunner.class)
public class StatsUploadTest {
    private final StubServer server = StubServer.start();

    @Before
    public void setUp() {
        Wait.appStarted();
        server.reset();
    }

    @Test
    public void aStatEventReachesTheReportServerAtTheNextFlush() {
        ZhidaoStat.logIndexPageAskClick("text");
        ZhidaoStat.logTopicSelectPageShow();

        for (int i = 0; i < 300 && server.reportCount() == 0; i++) {
            ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);
            Wait.idle(20);
        }
        assertTrue(server.reportCount() > 0);
        assertTrue(server.lastReport(), server.lastReport().contains("logIndexPageAskClick"));
    }
}
