/*
 * Tests MApiExecutor end to end against a JDK HttpServer on a free loopback port. The server's
 * handler records each request and replies with JSON or an error text, depending on status. Each
 * test runs a request, waits on a Result while draining the Robolectric main looper, and then
 * checks both what the callback got and what the server saw.
 */
package com.dianping.dataservice.mapi.a;

import android.os.Looper;

import com.dianping.dataservice.ResultCallback;
import com.dianping.dataservice.mapi.CacheType;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.MApiRequestSpec;
import com.dianping.dataservice.mapi.MApiResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The MApi data service executes requests through its nvnetwork client against a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class MApiExecutorTest {
    private HttpServer server;
    /**
     * The server thread adds to it and the test thread reads it, so additions are synchronized on
     * the list.
     */
    private final List<String> received = new ArrayList<>();
    /**
     * Volatile because the test thread sets it and the handler thread reads it; 200 replies with
     * the JSON, and any other code replies with "busy".
     */
    private volatile int status = 200;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                synchronized (received) {
                    // One line per request: the method, the URI including any query, then the body
                    // text, which the tests check with startsWith and contains.
                    received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
                }
                byte[] answer = (status == 200 ? "{\"ok\":1}" : "busy").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("X-Mapi", "v1");
                // Headers are added before sendResponseHeaders, which fixes them, and the exact
                // byte count gives a fixed Content-Length.
                exchange.sendResponseHeaders(status, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static class Result implements ResultCallback<MApiRequestSpec, MApiResponse> {
        MApiResponse success;
        MApiResponse failure;

        @Override
        public void onSuccess(MApiRequestSpec request, MApiResponse response) {
            success = response;
        }

        @Override
        public void onFailure(MApiRequestSpec request, MApiResponse response) {
            failure = response;
        }

        /**
         * Polls every 20 ms for up to 10 seconds, idling the main looper each turn so that
         * callbacks posted there run. On timeout it returns quietly, and the test then fails on a
         * null field.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (success == null && failure == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /**
     * Header names are matched case-insensitively; returns null when the header is absent.
     */
    private static String header(MApiResponse response, String name) {
        for (NameValuePair pair : response.getHeaders()) {
            if (name.equalsIgnoreCase(pair.getName())) {
                return pair.getValue();
            }
        }
        return null;
    }

    @Test
    public void executesAFormPostThroughItsClient() throws Exception {
        MApiExecutor executor = new MApiExecutor(RuntimeEnvironment.getApplication());
        Result result = new Result();
        // Fields go as alternating names and values; "a b" is expected to arrive form-encoded as
        // a+b.
        executor.exec(MApiRequest.post(url("/mapi/order.bin"), "city", "1", "name", "a b"), result);
        result.await();

        assertEquals(200, result.success.getType());
        assertEquals("{\"ok\":1}", result.success.getPayload());
        assertEquals("v1", header(result.success, "X-Mapi"));
        // Exactly one request reached the server.
        assertEquals(1, received.size());
        String request = received.get(0);
        assertTrue(request, request.startsWith("POST /mapi/order.bin "));
        assertTrue(request, request.contains("city=1") && request.contains("name=a+b"));
    }

    @Test
    public void anErrorStatusIsReportedAsFailure() throws Exception {
        // Set before exec, so the handler thread answers 500 with "busy".
        status = 500;
        MApiExecutor executor = new MApiExecutor(RuntimeEnvironment.getApplication());
        Result result = new Result();
        executor.exec(MApiRequest.get(url("/mapi/list.bin"), CacheType.DISABLED), result);
        result.await();

        // A 500 reaches onFailure, with the status in getType and the error body still delivered
        // as the payload.
        assertEquals(500, result.failure.getType());
        assertEquals("busy", result.failure.getPayload());
    }
}
