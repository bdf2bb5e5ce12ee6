/*
 * Checks the three outcomes of MtLocationHelper.requestLocation: a device fix, a network fix built
 * from the wifi around, and a timeout. Each test resets the helper singleton, grants location
 * permissions and installs a callback that counts found and not-found calls. It then supplies a
 * location through Robolectric's LocationManager, through a loopback HttpServer reached via the
 * locate.gears.url property, or not at all. A found fix is expected in the application's
 * preferences under map_lat and map_lng.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.meituan.smartcar.utils.MtLocationHelper;
import com.quavero.mtchx.RentalApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app asks for a fix through MtLocationHelper; RentalApplication's MasterLocator reads the
 * device location, which the test sets through Robolectric's LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
public class MtLocationHelperTest {

    private RentalApplication app;
    /**
     * Counters for the callback, each a one-element array that the shared anonymous callback
     * increments.
     */
    private final int[] found = new int[1];
    private final int[] notFound = new int[1];
    private final MtLocationHelper.LocationCallback callback = new MtLocationHelper.LocationCallback() {
        @Override
        public void onLocationFound() {
            found[0]++;
        }

        @Override
        public void onLocationNotFound() {
            notFound[0]++;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = (RentalApplication) RuntimeEnvironment.getApplication();
        // the helper is a process-wide singleton bound to the application it was made with
        Field instance = MtLocationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    @Test
    public void deviceFixReachesTheAppAndIsStored() {
        MtLocationHelper helper = MtLocationHelper.getInstance();
        helper.setCallback(callback);
        helper.requestLocation();
        shadowOf(Looper.getMainLooper()).idle();
        // The request alone delivers nothing, because no fix exists yet.
        assertEquals(0, found[0]);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        // The fix carries the current wall-clock and elapsed-realtime times, so it counts as a
        // fresh reading when delivered.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, found[0]);
        assertEquals(0, notFound[0]);
        // The coordinates are stored as strings in plain decimal form, such as 39.9042.
        assertEquals("39.9042", app.getPrefs().getString("map_lat", ""));
        assertEquals("116.4074", app.getPrefs().getString("map_lng", ""));

        // one result per request: a later fix is not delivered again
        fix.setLatitude(31.23);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found[0]);
        assertEquals("39.9042", app.getPrefs().getString("map_lat", ""));
    }

    @Test
    public void networkFixFromTheWifiAroundReachesTheApp() throws Exception {
        final String[] request = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // request body; this runs on the server thread, and the test reads the result
                // after the server has stopped.
                request[0] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                // Context "/" answers any path, including /loc, with code 0, a position and an
                // accuracy.
                byte[] body = "{\"code\":0,\"data\":{\"lat\":31.2304,\"lng\":121.4737,\"accuracy\":40}}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        String previousUrl = System.getProperty("locate.gears.url");
        System.setProperty("locate.gears.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/loc");
        try {
            // One access point at a level of -48; the request body checked at the end must carry
            // its BSSID as mac_address and its level as signal_strength.
            ScanResult accessPoint = new ScanResult();
            accessPoint.BSSID = "00:11:22:33:44:55";
            accessPoint.SSID = "office";
            accessPoint.level = -48;
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(accessPoint));
            MtLocationHelper helper = MtLocationHelper.getInstance();
            helper.setCallback(callback);
            helper.requestLocation();
            long deadline = System.currentTimeMillis() + 10000;
            // Polls the main looper every 20 ms for up to 10 seconds, until the network answer has
            // been delivered.
            while (found[0] == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The property is restored and the server stopped even if the wait throws.
            if (previousUrl == null) {
                System.clearProperty("locate.gears.url");
            } else {
                System.setProperty("locate.gears.url", previousUrl);
            }
            server.stop(0);
        }
        assertEquals(1, found[0]);
        assertEquals("31.2304", app.getPrefs().getString("map_lat", ""));
        assertEquals("121.4737", app.getPrefs().getString("map_lng", ""));
        JSONObject sent = new JSONObject(request[0]);
        assertEquals("00:11:22:33:44:55", sent.getJSONArray("wifi_towers").getJSONObject(0).getString("mac_address"));
        assertEquals(-48, sent.getJSONArray("wifi_towers").getJSONObject(0).getInt("signal_strength"));
    }

    @Test
    public void noFixWithinTheTimeoutIsReportedAsNotFound() {
        MtLocationHelper helper = MtLocationHelper.getInstance();
        helper.setCallback(callback);
        helper.requestLocation();
        // No not-found call comes within 59 seconds and two more seconds bring exactly one, so the
        // timeout lies between 59 and 61 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, notFound[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, notFound[0]);
        assertEquals(0, found[0]);
        // Without a fix, nothing is written to the preferences.
        assertEquals("", app.getPrefs().getString("map_lat", ""));
    }
}
