/*
 * Runs a JDK HttpServer on a free loopback port. Each request to the short-URL path gets whatever
 * answer holds, and the request body is kept in lastBody. run() executes a ShortUrlRequest whose
 * callback fills shortUrl or error, and it pumps the main looper until that callback has run. The
 * tests check the posted body, that the matching short link is picked out of several entries, that
 * a non-zero code reports the service's message, and that an empty answer ends in onError.
 */
package com.sankuai.android.share;

import android.os.Looper;

import com.sankuai.android.share.request.ShortUrlRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The short-URL request posts {"urls":[url]} to the short-link service (a loopback stand-in here, set through the property
 * share.shorturl.api) and hands back the short link of that url, or the service's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortUrlRequestTest {

    /**
     * Created and started in setUp and stopped in tearDown, so every test gets a new server on a
     * new port.
     */
    private HttpServer server;
    /**
     * Written on the server's handler thread and read only after run() has returned.
     */
    private String lastBody;
    /**
     * Must be set before run(); the handler calls getBytes on it.
     */
    private String answer;
    private String shortUrl;
    /**
     * Never cleared inside a test; JUnit makes a new instance per test, so each test starts with
     * null.
     */
    private Exception error;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/group/v1/shorturl", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                // Reads until -1, so the whole body is captured whatever its size.
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                lastBody = body.toString("UTF-8");
                byte[] out = answer.getBytes("UTF-8");
                // For the empty answer the length is 0, which HttpServer takes to mean a chunked
                // response; the body then ends with no bytes.
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        // Set after start() because the port is only known once the server is bound.
        System.setProperty("share.shorturl.api",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/group/v1/shorturl");
    }

    @After
    public void tearDown() {
        // Cleared so that later code does not post to a server that is about to be stopped.
        System.clearProperty("share.shorturl.api");
        server.stop(0);
    }

    @Test
    public void longLinkBecomesShortAndARefusalIsReported() throws Exception {
        String origin = "https://rental-api.example/api/order/detail/getTravleDetailV2.do?orderId=A77&share=true";
        // The unrelated entry comes first, so taking data[0] would give s.example/0. The expected
        // a1 shows the request picks the entry whose originUrl equals the url it sent.
        answer = "{\"code\":0,\"data\":[{\"originUrl\":\"https://other.example/x\",\"shortUrl\":\"https://s.example/0\"},"
                + "{\"originUrl\":\"" + origin + "\",\"shortUrl\":\"https://s.example/a1\"}]}";
        run(origin);
        assertEquals(origin, new JSONObject(lastBody).getJSONArray("urls").getString(0));
        assertEquals("https://s.example/a1", shortUrl);

        answer = "{\"code\":-1,\"message\":\"url not allowed\"}";
        // Reset so that the assertion below shows the refusal did not reach onSuccess.
        shortUrl = null;
        run(origin);
        assertEquals(null, shortUrl);
        assertEquals("url not allowed", error.getMessage());
    }

    @Test
    public void anEmptyAnswerIsReportedAsAnError() throws Exception {
        answer = "";
        run("https://rental-api.example/api/order/detail/getTravleDetailV2.do?orderId=A78&share=true");
        assertTrue("no error reported", error != null);
    }

    private void run(String origin) throws InterruptedException {
        // A one-element array, because the anonymous callback can only change a final local
        // through its contents.
        final boolean[] done = {false};
        new ShortUrlRequest(origin, new ShortUrlRequest.Callback() {
            @Override
            public void onSuccess(String url) {
                shortUrl = url;
                done[0] = true;
            }

            @Override
            public void onError(Exception e) {
                error = e;
                done[0] = true;
            }
        }).execute();
        // Waits at most 10 s. Each round idles the main looper so that callbacks posted there run,
        // then sleeps 10 ms so the request thread can make progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done[0]) {
            assertTrue("no answer", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
