package com.quavero.mtchx.startup;

import com.meituan.metrics.ErrorReporter;
import com.meituan.metrics.crash.CrashInfo;
import com.meituan.metrics.store.CrashQueue;
import com.meituan.metrics.util.thread.BackgroundExecutor;
import com.meituan.smartcar.component.metrics.MTZCStrategy;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.stub.OutsideServices;
import com.quavero.mtchx.ui.HomeStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private OutsideServices server;
    /**
     * The property's value before the test, or null if it had none; restoreProperty then clears it
     * instead.
     */
    private String previousUrl;

    @Before
    public void startServer() throws IOException {
        server = OutsideServices.start();
        previousUrl = System.setProperty("metrics.crash.url", server.settings().get("metrics.crash.url"));
    }

    @After
    public void stopServer() {
        server.stop();
        HomeStandIns.restoreProperty("metrics.crash.url", previousUrl);
    }

    /**
     * Queues an empty task and waits up to 10 s for it to run, so the start-up work queued earlier
     * on the same executor has come first.
     */
    private static void drainMetricsThread() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void uncaughtCrashIsStoredThenReportedToTheCrashUrl() throws Exception {
        // Touching the application makes sure it was created, with its start-up, before the crash.
        RentalApplication app = (RentalApplication) RuntimeEnvironment.getApplication();
        drainMetricsThread();

        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("door sensor broke");
            }
        });
        crashing.start();
        // join returns once the thread has died, which is after its uncaught-exception handling
        // ran; 10 s bounds the wait.
        crashing.join(10000);

        List<CrashInfo> stored = CrashQueue.getInstance().loadCrashes();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).getLog().contains("door sensor broke"));
        // Each stored crash carries the application's channel.
        assertEquals(app.channel, stored.get(0).getCh());

        ErrorReporter.getInstance().reportCrashes();

        List<String> received = server.getReports("/metrics/crash");
        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).contains("door sensor broke"));
        assertTrue(received.get(0).contains(MTZCStrategy.APP_NAME));
        // Reporting deletes what it sent.
        assertEquals(0, CrashQueue.getInstance().loadCrashes().size());
    }

    @Test
    public void everyReportedCrashIsDeleted() throws Exception {
        RuntimeEnvironment.getApplication();
        drainMetricsThread();
        // Two crashes on two threads, each stored as its own entry.
        for (final String message : new String[]{"door sensor broke", "lock motor stalled"}) {
            Thread crashing = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException(message);
                }
            });
            crashing.start();
            crashing.join(10000);
        }
        assertEquals(2, CrashQueue.getInstance().loadCrashes().size());

        ErrorReporter.getInstance().reportCrashes();

        // Both stored crashes go out in a single request to the crash path, and both are deleted
        // afterwards.
        assertEquals(1, server.getReports("/metrics/crash").size());
        assertEquals(0, CrashQueue.getInstance().loadCrashes().size());
    }
}
