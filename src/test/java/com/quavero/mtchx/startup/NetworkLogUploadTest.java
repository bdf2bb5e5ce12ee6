package com.quavero.mtchx.startup;

import android.app.Application;

import com.dianping.networklog.NetworkLogUtils;
import com.quavero.mtchx.stub.OutsideServices;
import com.quavero.mtchx.ui.HomeStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkLogUploadTest {
    private OutsideServices server;
    private String previousUrl;

    @Before
    public void startServer() throws IOException {
        server = OutsideServices.start();
        previousUrl = System.setProperty("networklog.upload.url", server.settings().get("networklog.upload.url"));
    }

    @After
    public void stopServer() {
        server.stop();
        HomeStandIns.restoreProperty("networklog.upload.url", previousUrl);
    }

    @Test
    public void todaysLogIsUploadedAndAMissingDayIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> statuses = new ArrayList<>();
        com.dianping.networklog.NetLog.init(app, 7);
        com.dianping.networklog.NetLog.setStatusListener(new com.dianping.networklog.NetLog.StatusListener() {
            @Override
            public void onStatus(String date, int status) {
                // Each status becomes one "date status" string, so each assertion compares a
                // single value.
                statuses.add(date + " " + status);
            }
        });
        NetworkLogUtils.log("unlock sent to car 12", 3);
        // Flushed so the logged line is in today's log before the upload is asked for.
        com.dianping.networklog.NetLog.flush();

        // The dates are given as yyyy-MM-dd; Locale.US keeps the digits ASCII.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        com.dianping.networklog.NetLog.upload(new String[]{today, "2001-01-01"}, "device-9");
        // A second flush and an idle of the main looper, so the upload's work and its status
        // callbacks are in before the assertions.
        com.dianping.networklog.NetLog.flush();
        ShadowLooper.idleMainLooper();

        assertEquals(3, statuses.size());
        // Today's statuses come in order, -101 then -103, before the missing day's -104; the codes
        // are compared exactly as the library reports them.
        assertEquals(today + " -101", statuses.get(0));
        assertEquals(today + " -103", statuses.get(1));
        assertEquals("2001-01-01 -104", statuses.get(2));
        String uploaded = server.getReports("/logupload").toString();
        assertTrue(uploaded, uploaded.contains("unlock sent to car 12"));
        assertTrue(uploaded.contains("deviceId=device-9"));
    }
}
