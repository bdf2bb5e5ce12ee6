package com.meituan.uuid;

import android.content.Context;
import android.database.Cursor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The uuid every request of the app carries: asked for off the main thread (as GeoCodeUpdater
 * and the map screens do), it comes from the uuid server, else it is made on the device; either
 * way it is kept and handed out again.
 */
@RunWith(RobolectricTestRunner.class)
// RentalApplication resolves a uuid itself while it starts; a plain application keeps that
// start-up thread from racing the test's own requests.
@Config(application = android.app.Application.class)
public class UuidManagerTest {

    private String previousUrl;

    private static final String SERVER_UUID = "0000000000000000000000000000000000000000AB";
    private HttpServer server;
    private int answer;
    private ExecutorService worker;

    @Before
    public void setUp() throws IOException {
        UuidManager.cachedUuid = null;
        worker = Executors.newSingleThreadExecutor();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = SERVER_UUID.getBytes("UTF-8");
                exchange.sendResponseHeaders(answer, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        previousUrl = System.getProperty("uuid.url");
        System.setProperty("uuid.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/uuid");
    }

    @After
    public void tearDown() {
        if (previousUrl == null) {
            System.clearProperty("uuid.url");
        } else {
            System.setProperty("uuid.url", previousUrl);
        }
        server.stop(0);
        worker.shutdownNow();
        UuidManager.cachedUuid = null;
    }

    private String uuidOffMainThread() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        return worker.submit(new Callable<String>() {
            @Override
            public String call() {
                return UuidManager.getInstance().getUuid(context);
            }
        }).get(20, TimeUnit.SECONDS);
    }

    @Test
    public void uuidComesFromTheServerAndIsKept() throws Exception {
        answer = 200;
        assertEquals(SERVER_UUID, uuidOffMainThread());
        UuidManager.cachedUuid = null;
        answer = 500;
        assertEquals(SERVER_UUID, UuidManager.getInstance().getUuid(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void refusedServerGivesADeviceMadeUuid() throws Exception {
        answer = 500;
        String uuid = uuidOffMainThread();
        assertTrue(UuidSources.isValid(uuid));
        assertNotEquals(SERVER_UUID, uuid);
        UuidManager.cachedUuid = null;
        assertEquals(uuid, uuidOffMainThread());
    }

    @Test
    public void siblingAppsGetTheUuidFromTheProvider() throws Exception {
        answer = 200;
        String uuid = uuidOffMainThread();
        Context context = RuntimeEnvironment.getApplication();
        Cursor cursor = context.getContentResolver().query(
                MTCommonDataProvider.buildUri(context.getPackageName(), 1), null, null, null, null);
        try {
            assertTrue(cursor.moveToFirst());
            assertEquals(uuid, cursor.getString(cursor.getColumnIndex("uuid")));
        } finally {
            cursor.close();
        }
    }
}
