package com.quavero.mtchx.legacymap;

import android.os.Looper;

import com.quavero.mtchx.stub.RentalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the rental stand-in for the older map screens (net.api.ServerApi reads the mtchx.server setting) and waits on the main
 * looper. Their place search asks the outside-services stand-in that surefire's listener starts (mapsdk.base.url).
 */
final class MapTestSupport {
    private MapTestSupport() {
    }

    interface Condition {
        boolean met();
    }

    static RentalServer startServer(String mobile) throws Exception {
        RentalServer server = RentalServer.start();
        System.setProperty("mtchx.server", server.getBaseUrl());
        String[] session = server.login(mobile);
        com.quavero.mtchx.net.api.ServerApi.USER_ID = session[0];
        com.quavero.mtchx.net.api.ServerApi.TOKEN = session[1];
        return server;
    }

    static void stopServer(RentalServer server) {
        System.clearProperty("mtchx.server");
        server.stop();
    }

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
