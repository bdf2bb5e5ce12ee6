package com.quavero.mtchx.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RentalApplicationStartTest {
    private static HttpServer server;
    private static final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();

    /**
     * The application under test with a signed-in session stored before it starts.
     */
    public static class SignedInApplication extends RentalApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            getSharedPreferences("", Context.MODE_PRIVATE).edit()
                    .putString(ParamKeys.userIdKey, "u-100")
                    .putString(ParamKeys.tokenKey, "tok-100")
                    .putString("push_token", "push-abc")
                    .commit();
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(exchange.getRequestURI().getPath() + "?"
                        + URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
                byte[] reply = "{\"errcode\":\"0\",\"message\":\"ok\",\"data\":{}}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("mtchx.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("mtchx.server");
    }

    @Test
    public void manifestApplicationStartsEveryStep() {
        RentalApplication app = (RentalApplication) RuntimeEnvironment.getApplication();
        assertSame(app, RentalApplication.getInstance());
        assertFalse(app.getUuid() == null || app.getUuid().isEmpty());
        assertNotNull(app.getNetManager());
        assertNotNull(app.getSmartCarComponent());
        SharedPreferences prefs = app.getPrefs();
        assertEquals(0, prefs.getInt(ParamKeys.cityAreaIdKey, -1));
        assertEquals(app.getString(R.string.select_city), prefs.getString(ParamKeys.cityNameKey, null));
        assertFalse(app.isLoggedIn());
    }

    @Test
    @Config(application = SignedInApplication.class)
    public void storedSessionIsRestoredAndPushTokenUploaded() throws InterruptedException {
        RentalApplication app = (RentalApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.isLoggedIn());
        assertEquals("u-100", ServerApi.userId);
        assertEquals("tok-100", ServerApi.token);
        assertEquals("push-abc", ServerApi.deviceId);

        String upload = null;
        for (String request; (request = requests.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (request.startsWith("/api/pushtoken/upload.do")) {
                upload = request;
                break;
            }
        }
        assertNotNull("no push token upload reached the server", upload);
        assertTrue(upload, upload.contains("push-abc"));
        assertTrue(upload, upload.contains("u-100"));
    }
}
