/*
 * Starts a loopback HTTP server that answers every request with a fixed Date header. Before the
 * application starts, the timesync.url property is pointed at that server. The test then polls
 * until the server time read through MTZCFingerprintInfoProvider matches that header and an offset
 * has been saved in the mt_time_sync preferences. After the class, the property is restored and
 * the server socket is closed, which also ends the serving thread's loop.
 */
package com.meituan.android.time;

import android.content.SharedPreferences;

import com.meituan.smartcar.component.passport.MTZCFingerprintInfoProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;

/**
 * RentalApplication starts TimeSync; the app's server-time readers then follow the time server
 * (a loopback server whose Date header is 1 Jan 2030), not the device clock.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

    /**
     * Holds the property's value from before the class ran, for stopTimeServer to restore. A null
     * here means the property was unset.
     */
    private static String previousUrl;

    /**
     * The Date header the server writes, in epoch milliseconds. The two must be kept equal.
     */
    private static final long SERVER_TIME = 1893456000000L; // Tue, 01 Jan 2030 00:00:00 GMT
    private static ServerSocket server;

    @BeforeClass
    public static void startTimeServer() throws IOException {
        // Port 0 lets the system pick a free port, read back later through getLocalPort. The
        // backlog is 5 and the socket is bound to loopback only.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each round serves one connection, which try-with-resources then closes. After
                // close(), accept throws, the exception is caught, and isClosed ends the loop.
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                        String line;
                        // Reads up to the blank line that ends the request headers, so the
                        // response is written only after the whole request head has been consumed.
                        while ((line = reader.readLine()) != null && !line.isEmpty()) {
                            // request headers are not needed
                        }
                        OutputStream out = socket.getOutputStream();
                        out.write(("HTTP/1.1 200 OK\r\nDate: Tue, 01 Jan 2030 00:00:00 GMT\r\n"
                                + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                        out.flush();
                    } catch (IOException e) {
                        // server closed
                    }
                }
            }
        });
        // A daemon thread does not keep the JVM alive if the socket is never closed.
        thread.setDaemon(true);
        thread.start();
        // read by TimeSync when the application starts
        previousUrl = System.getProperty("timesync.url");
        // This is set in @BeforeClass, ahead of the application that Robolectric creates for the
        // test, so TimeSync reads the loopback address.
        System.setProperty("timesync.url", "http://127.0.0.1:" + server.getLocalPort() + "/");
    }

    @AfterClass
    public static void stopTimeServer() throws IOException {
        if (previousUrl == null) {
            System.clearProperty("timesync.url");
        } else {
            System.setProperty("timesync.url", previousUrl);
        }
        server.close();
    }

    @Test
    public void serverTimeFollowsTheTimeServer() throws Exception {
        MTZCFingerprintInfoProvider provider = new MTZCFingerprintInfoProvider("");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mt_time_sync", 0);
        // The wait is bounded at 10 seconds. It requires both a server time within 5 seconds of
        // the header and a non-zero stored offset.
        long deadline = System.currentTimeMillis() + 10000;
        // the sync thread sets the time before it stores the difference
        while ((Math.abs(provider.serverCurrentTimeMillions() - SERVER_TIME) > 5000 || prefs.getLong("offset", 0) == 0)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // The tolerance is 5000 ms, which covers the time between the server's answer and this
        // read.
        assertEquals(SERVER_TIME, provider.serverCurrentTimeMillions(), 5000);
        // the difference is kept for the next start
        assertEquals(SERVER_TIME - System.currentTimeMillis(), prefs.getLong("offset", 0), 5000);
    }
}
