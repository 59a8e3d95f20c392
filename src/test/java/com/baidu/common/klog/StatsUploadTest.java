/*
 * Checks that stats events survive a failed upload and later reach the stub server. The server is
 * told to fail its first report with status 500; two events are logged; the main looper's clock is
 * then moved forward in steps until the server counts a report. Finally the body of the last
 * report must name both events.
 */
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
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own started
     * server.
     */
    private final StubServer server = StubServer.start();

    @Before
    public void setUp() {
        Wait.appStarted();
        // Reset after the app has started, so nothing recorded earlier counts toward this test.
        server.reset();
    }

    /** Runs the flush timer until the server took an upload; returns the flushes it took. */
    private int flushUntilReported() {
        int flushes = 0;
        // Gives up after 300 rounds; the caller's assertion then fails, because a returned 300
        // with no report does not mean success.
        while (flushes < 300 && server.reportCount() == 0) {
            // Each round moves the main looper's clock forward by 181 seconds and then lets
            // background work run for 20.
            ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);
            Wait.idle(20);
            flushes++;
        }
        return flushes;
    }

    @Test
    public void statEventsReachTheReportServerAndSurviveAFailedUpload() {
        // Only the first upload to this path fails; later uploads are taken normally.
        server.failNext("/stats/report", 500, "");
        ZhidaoStat.logIndexPageAskClick("text");
        ZhidaoStat.logTopicSelectPageShow();

        // More than one round is required, so the report that was counted came after the failed
        // first attempt rather than on the first flush.
        assertTrue(flushUntilReported() > 1);
        // The report body is used as the failure message, so a failing run prints what was
        // actually uploaded.
        assertTrue(server.lastReport(), server.lastReport().contains("logIndexPageAskClick"));
        assertTrue(server.lastReport(), server.lastReport().contains("logTopicSelectPageShow"));
    }
}
