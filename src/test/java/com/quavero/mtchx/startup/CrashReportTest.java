package com.quavero.mtchx.startup;

import com.meituan.metrics.ErrorReporter;
import com.meituan.metrics.crash.CrashInfo;
import com.meituan.metrics.store.CrashQueue;
import com.meituan.metrics.util.thread.BackgroundExecutor;
import com.meituan.smartcar.component.metrics.MTZCStrategy;
import com.quavero.mtchx.RentalApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private HttpServer server;
    private final StringBuilder received = new StringBuilder();
    private String receivedPath;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                receivedPath = exchange.getRequestURI().getPath();
                InputStream in = exchange.getRequestBody();
                if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                synchronized (received) {
                    received.append(body.toString("UTF-8"));
                }
                byte[] reply = "{\"status\":0}".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        System.setProperty("metrics.crash.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/data/collect.json");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("metrics.crash.url");
    }

    private static void drainMetricsThread() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void uncaughtCrashIsStoredThenReportedToTheCrashUrl() throws Exception {
        RentalApplication app = (RentalApplication) RuntimeEnvironment.getApplication();
        drainMetricsThread();

        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("door sensor broke");
            }
        });
        crashing.start();
        crashing.join(10000);

        List<CrashInfo> stored = CrashQueue.getInstance().loadCrashes();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).getLog().contains("door sensor broke"));
        assertEquals(app.channel, stored.get(0).getCh());

        ErrorReporter.getInstance().reportCrashes();

        assertEquals("/data/collect.json", receivedPath);
        assertTrue(received.toString(), received.toString().contains("door sensor broke"));
        assertTrue(received.toString().contains(MTZCStrategy.APP_NAME));
        assertEquals(0, CrashQueue.getInstance().loadCrashes().size());
    }
}
