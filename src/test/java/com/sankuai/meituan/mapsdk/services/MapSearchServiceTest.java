/*
 * Serves /regeo and /routing from a local HttpServer started once per class. Each request's
 * decoded query is recorded by path, and the server replies with fixed JSON. Two tests
 * reverse-geocode through GeocoderProxy after saving a map config: one gets a success body, the
 * other a body whose JSON status is 500. A third builds a ZCMapView over the fake engine and
 * checks that a driving search draws the returned polyline and reports success. Replies arrive
 * asynchronously, so waitFor pumps the main looper until a result list fills or ten seconds pass.
 */
package com.sankuai.meituan.mapsdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.quavero.mtchx.ui.HomeStandIns;
import com.sankuai.meituan.mapsdk.maps.FakeTencentEngine;
import com.sankuai.meituan.mapsdk.maps.ShadowTencentMapView;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.MapConfig;
import com.sankuai.meituan.zcmap.geocode.GeocodeListener;
import com.sankuai.meituan.zcmap.geocode.GeocoderProxy;
import com.sankuai.meituan.zcmap.map.ZCMapView;
import com.sankuai.meituan.zcmap.map.listener.RouteSearchListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The maker's search services (SearchManager over the Retrofit fork) against a loopback map
 * server; the base URL comes from the system property mapsdk.base.url. Map type 2 (the maker's
 * SDK over Tencent) runs on the test stand-in for Tencent's native engine. Tencent's location SDK
 * (created by the map) needs the JVM flags -XX:+UnlockDiagnosticVMOptions
 * -XX:-BytecodeVerificationRemote (its classes carry no stack map frames).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowTencentMapView.class,
        instrumentedPackages = "com.tencent.tencentmap.mapsdk.maps")
public class MapSearchServiceTest {
    private static HttpServer server;
    private static String previousUrl;
    /**
     * Holds the last query seen per path; a later request to the same path replaces it. Server
     * threads write here while the test thread reads.
     */
    private static final Map<String, Map<String, String>> queries = new ConcurrentHashMap<>();
    private static final String ADDRESS_REPLY = "{\"status\":200,\"result\":{\"formatted_address\":\"1 North Gate Road\",\"addr_info\":[],\"roads\":[],\"pois\":[],\"aois\":[]}}";
    /**
     * Tests swap this between runs to choose the /regeo reply; the handler reads it on a server
     * thread.
     */
    private static volatile String regeoReply = ADDRESS_REPLY;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the real port is read back from getAddress when
        // the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A null body makes the handler send the current regeoReply, so each test decides whether
        // /regeo succeeds.
        server.createContext("/regeo", reply(null));
        server.createContext("/routing", reply("{\"status\":200,\"result\":[{\"distance\":3200,\"duration\":600,\"polyline\":\"116.40,39.91;116.405,39.90;116.41,39.88\"}]}"));
        server.start();
        // setProperty returns the previous value, which is kept so stopServer can put it back
        // after all tests.
        previousUrl = System.setProperty("mapsdk.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        HomeStandIns.restoreProperty("mapsdk.base.url", previousUrl);
    }

    private static HttpHandler reply(final String json) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<>();
                // Each request is expected to carry a query string, because getRawQuery gives null
                // without one. Example: location=116.4%2C39.91 becomes location mapped to
                // 116.4,39.91.
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    // A limit of 2 keeps any later '=' inside the value. A key without '=' maps to
                    // an empty string.
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                queries.put(exchange.getRequestURI().getPath(), query);
                byte[] body = (json != null ? json : regeoReply).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                // Declaring the exact length sends a fixed-length response; the headers must go
                // out before the body stream is written.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        };
    }

    private static void waitFor(List<?> results) {
        // waitFor returns quietly on timeout, leaving the caller's assertions to fail on an empty
        // list. Idling runs callbacks posted to the main thread, and yielding lets the network
        // threads progress.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    private static List<String> reverseGeocode(Context context, LatLng point) {
        final List<String> addresses = new ArrayList<>();
        GeocoderProxy geocoder = new GeocoderProxy(context);
        // The listener is set before reverseGeocode, so a fast reply cannot arrive with no one
        // listening.
        geocoder.setListener(new GeocodeListener() {
            @Override
            public void onError() {
                addresses.add("error");
            }

            @Override
            public void onAddress(String address) {
                addresses.add(address);
            }
        });
        geocoder.reverseGeocode(point);
        waitFor(addresses);
        return addresses;
    }

    @Test
    public void reverseGeocodeGivesTheAddressThroughTheGeocoderTheConfigSelects() {
        Context context = RuntimeEnvironment.getApplication();
        regeoReply = ADDRESS_REPLY;
        // The config is saved before reverseGeocode creates the GeocoderProxy, which is the object
        // the test name says the config selects.
        MapConfig.saveConfig(context, 2, 2, 7, "uuid-1", "sig-1");
        List<String> addresses = reverseGeocode(context, new LatLng(39.91, 116.40));

        assertEquals("[1 North Gate Road]", addresses.toString());
        Map<String, String> query = queries.get("/regeo");
        // The point goes out longitude first, and 116.40 prints as 116.4. So LatLng(39.91, 116.40)
        // becomes "116.4,39.91".
        assertEquals("116.4,39.91", query.get("location"));
        assertEquals("3000", query.get("radius"));
        assertEquals("GENERAL", query.get("scenario"));
        // The timestamp changes on every call, so only its presence is checked.
        assertTrue(query.containsKey("timestamp"));
    }

    @Test
    public void aServerErrorStatusReachesTheGeocodeListenerAsAnError() {
        Context context = RuntimeEnvironment.getApplication();
        // The server still answers HTTP 200, so the error must come from the status field inside
        // the JSON.
        regeoReply = "{\"status\":500,\"msg\":\"busy\"}";
        MapConfig.saveConfig(context, 2, 2, 7, "uuid-1", "sig-1");
        assertEquals("[error]", reverseGeocode(context, new LatLng(39.91, 116.40)).toString());
    }

    @Test
    public void aDriveRouteSearchOnTheMapReturnsTheRouteToTheRouteScreen() {
        // A fresh engine is installed before the ZCMapView is built, so the polylines it draws
        // land in this engine.
        FakeTencentEngine engine = new FakeTencentEngine();
        ShadowTencentMapView.engine = engine;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapConfig.saveConfig(activity, 2, 2, 7, "uuid-1", "sig-1");
        // as RoutePoiActivity's layout gives it
        ZCMapView mapView = new ZCMapView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "match_parent").build());
        final List<String> events = new ArrayList<>();
        mapView.setOnRouteSearchListener(new RouteSearchListener() {
            @Override
            public void onDriveRouteFound() {
                events.add("drive found");
            }

            @Override
            public void onWalkRouteFound() {
                events.add("walk found");
            }

            @Override
            public void onWalkNoRoute() {
                events.add("walk none");
            }

            @Override
            public void onDriveNoRoute() {
                events.add("drive none");
            }

            @Override
            public void onWalkRouteFailed(int errorCode, String errorMsg) {
                events.add("walk failed");
            }

            @Override
            public void onDriveRouteFailed(int errorCode, String errorMsg) {
                // The code and message go into the event text, so a failed search shows them in
                // the assertion message.
                events.add("drive failed " + errorCode + " " + errorMsg);
            }
        });
        // RoutePoiActivity: 2 = driving
        mapView.searchRoute(2, new LatLng(39.91, 116.40), new LatLng(39.88, 116.41));
        // waitFor stops at the first event, so the assertion sees only what had arrived by then.
        waitFor(events);

        assertEquals("[drive found]", events.toString());
        assertEquals(1, engine.polylines.size());
        // The reply's polyline lists longitude,latitude pairs separated by ';'. Its third pair,
        // 116.41,39.88, must become a Tencent LatLng with latitude 39.88 and longitude 116.41.
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> line = engine.polylines.get(0);
        assertEquals(3, line.size());
        assertEquals(39.88, line.get(2).latitude, 1e-9);
        assertEquals(116.41, line.get(2).longitude, 1e-9);
        Map<String, String> sent = queries.get("/routing");
        // Route type 2 must be sent as mode DRIVING. Origin and destination are longitude first,
        // and the strategy is FASTEST.
        assertEquals("DRIVING", sent.get("mode"));
        assertEquals("116.4,39.91", sent.get("origin"));
        assertEquals("116.41,39.88", sent.get("destination"));
        assertEquals("FASTEST", sent.get("strategy"));
    }
}
