package com.quavero.mtchx.startup;

import android.app.Application;

import com.dianping.networklog.NetworkLogUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkLogUploadTest {
    private HttpServer server;
    private final StringBuilder uploaded = new StringBuilder();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                synchronized (uploaded) {
                    uploaded.append(exchange.getRequestURI().getQuery()).append('\n').append(body.toString("UTF-8"));
                }
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("networklog.upload.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/logupload");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("networklog.upload.url");
    }

    @Test
    public void todaysLogIsUploadedAndAMissingDayIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> statuses = new ArrayList<>();
        com.dianping.networklog.a.a(app, 7);
        com.dianping.networklog.a.a(new com.dianping.networklog.a.a_2() {
            @Override
            public void a(String date, int status) {
                statuses.add(date + " " + status);
            }
        });
        NetworkLogUtils.log("unlock sent to car 12", 3);
        com.dianping.networklog.a.b();

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        com.dianping.networklog.a.a(new String[]{today, "2001-01-01"}, "device-9");
        com.dianping.networklog.a.b();
        ShadowLooper.idleMainLooper();

        assertEquals(3, statuses.size());
        assertEquals(today + " -101", statuses.get(0));
        assertEquals(today + " -103", statuses.get(1));
        assertEquals("2001-01-01 -104", statuses.get(2));
        assertTrue(uploaded.toString(), uploaded.toString().contains("unlock sent to car 12"));
        assertTrue(uploaded.toString().contains("deviceId=device-9"));
    }
}
