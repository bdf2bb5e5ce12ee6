/*
 * Helpers shared by the older-screen tests. startServer and stopServer run a RentalServer and
 * publish its base URL in the "mtchx.server" system property. loginAs puts a server session into
 * net.api.ServerApi, and waitFor polls a condition while it runs the main looper. Tests call
 * startServer in setUp and stopServer in tearDown, so each test gets its own server.
 */
package com.quavero.mtchx.legacy;

import android.os.Looper;

import com.quavero.mtchx.stub.RentalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the rental stand-in for the older screens (net.api.ServerApi reads the same mtchx.server setting) and waits on the main looper. */
final class LegacyTestSupport {
    private LegacyTestSupport() {
    }

    interface Condition {
        boolean met();
    }

    static RentalServer startServer() throws Exception {
        RentalServer server = RentalServer.start();
        // The property must be set before any screen makes its first request.
        System.setProperty("mtchx.server", server.getBaseUrl());
        return server;
    }

    static void stopServer(RentalServer server) {
        // The property is cleared before the stop, so nothing afterwards is sent to a stopped
        // server.
        System.clearProperty("mtchx.server");
        server.stop();
    }

    /** Opens a session on the stand-in (the test's own call) and keeps it where the older screens read it. */
    static void loginAs(RentalServer server, String mobile) {
        // session[0] is the user id and session[1] is the token.
        String[] session = server.login(mobile);
        com.quavero.mtchx.net.api.ServerApi.USER_ID = session[0];
        com.quavero.mtchx.net.api.ServerApi.TOKEN = session[1];
    }

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 10 ms each round so that
     * background replies can post their results. Afterwards it idles once more and asserts, so a
     * timeout fails the test with "condition not met in time" instead of returning quietly.
     */
    static void waitFor(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.met());
    }
}
