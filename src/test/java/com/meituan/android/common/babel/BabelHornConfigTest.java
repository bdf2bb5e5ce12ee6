/*
 * Verifies that a BabelSampler built after HornConfig.init picks up per-tag sampling rules from a
 * Horn fetch. A loopback HttpServer answers every request under /horn with a fixed config and
 * records the request URI. The test points the client at it through the horn.base system property
 * and polls until the rules take effect. It then checks both the sampling decisions and the query
 * parameters of the first request.
 */
package com.meituan.android.common.babel;

import android.app.Application;
import android.net.Uri;

import com.meituan.android.common.horn.HornConfig;
import com.quavero.mtchx.ui.HomeStandIns;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Horn "babel" config, fetched from a loopback Horn server and read by the Babel sampler that
 * BabelManager.init starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BabelHornConfigTest {
    private HttpServer server;
    private String previousHornBase;
    /**
     * Filled on the server's handler thread and read on the test thread, hence a thread-safe list.
     */
    private final List<Uri> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/horn", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(Uri.parse(exchange.getRequestURI().toString()));
                // Each value is itself a JSON document held as a string: toggle false switches the
                // tag off, and with toggle true the user_samplerate flag decides whether this user
                // is sampled.
                byte[] body = ("{\"fe_hidden\":\"{\\\"direct\\\":{\\\"toggle\\\":false}}\","
                        + "\"fe_unsampled_user\":\"{\\\"direct\\\":{\\\"toggle\\\":true,\\\"samplerate_type\\\":0,\\\"user_samplerate\\\":false}}\","
                        + "\"fe_sampled_user\":\"{\\\"direct\\\":{\\\"toggle\\\":true,\\\"samplerate_type\\\":0,\\\"user_samplerate\\\":true}}\"}")
                        .getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
        // setProperty returns the previous value, or null, which stopServer hands back so the
        // property leaves the test as it found it.
        previousHornBase = System.setProperty("horn.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        HomeStandIns.restoreProperty("horn.base", previousHornBase);
    }

    @Test
    public void babelConfigIsFetchedAndItsRulesApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HornConfig.init(app);
        BabelSampler sampler = new BabelSampler(app);

        long deadline = System.currentTimeMillis() + 15000;
        // Before the config arrives fe_hidden still counts as sampled, so waiting for it to flip
        // marks the point where the fetched rules are in force; idling the main looper each round
        // runs whatever the fetch posted there.
        while (sampler.isSampled("fe_hidden")) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(sampler.isSampled("fe_unsampled_user"));
        assertTrue(sampler.isSampled("fe_sampled_user"));
        // A tag absent from the config stays sampled.
        assertTrue(sampler.isSampled("fe_not_configured"));

        // All four parameters are expected on the first request the server saw.
        Uri request = requests.get(0);
        assertEquals("/horn", request.getPath());
        assertEquals("babel", request.getQueryParameter("from"));
        assertEquals("android", request.getQueryParameter("os"));
        assertEquals("0.1.27", request.getQueryParameter("sdkVersion"));
        assertEquals(app.getPackageName(), request.getQueryParameter("packageName"));
    }
}
