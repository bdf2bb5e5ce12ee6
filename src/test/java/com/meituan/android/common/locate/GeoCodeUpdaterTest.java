package com.meituan.android.common.locate;

import android.os.Looper;

import com.meituan.smartcar.utils.GeoCodeUpdater;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.sankuai.meituan.zcmap.LatLng;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app turns a position into a city with GeoCodeUpdater, which asks the locate server
 * (a loopback server here) through HttpGeoCoder.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoCodeUpdaterTest {

    private String previousUrl;

    public static class HostActivity extends BaseActivity {
        @Override
        protected void initViews() {
        }
    }

    private HttpServer server;
    private String answer;
    private String query;
    private LocationInfo2 city;
    private int failures;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                query = exchange.getRequestURI().getQuery();
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        previousUrl = System.getProperty("locate.geo.url");
        System.setProperty("locate.geo.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/rgeo");
    }

    @After
    public void tearDown() {
        if (previousUrl == null) {
            System.clearProperty("locate.geo.url");
        } else {
            System.setProperty("locate.geo.url", previousUrl);
        }
        server.stop(0);
    }

    private void geocode(LatLng position) throws InterruptedException {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        new GeoCodeUpdater(activity, new GeoCodeUpdater.GeoCodeCallback() {
            @Override
            public void onGeoCodeSuccess(LatLng latLng, LocationInfo2 locationInfo) {
                city = locationInfo;
            }

            @Override
            public void onGeoCodeFailed() {
                failures++;
            }
        }).updateGeoCode(position);
        long deadline = System.currentTimeMillis() + 10000;
        while (city == null && failures == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void positionIsResolvedToItsCity() throws Exception {
        answer = "{\"code\":0,\"data\":{\"cityId\":10,\"cityName\":\"上海\"}}";
        geocode(new LatLng(31.2304, 121.4737));
        assertNotNull(city);
        // the geocoder's city is matched by name to the app's own city list (assets/cities.json: 上海 = 2)
        assertEquals(2, city.getCityId());
        assertEquals("上海", city.getCityName());
        assertEquals("lat=31.230400&lng=121.473700", query);
    }

    @Test
    public void serverErrorCodeIsAFailure() throws Exception {
        answer = "{\"code\":402}";
        geocode(new LatLng(31.2304, 121.4737));
        assertNull(city);
        assertEquals(1, failures);
        assertTrue(query.startsWith("lat="));
    }
}
