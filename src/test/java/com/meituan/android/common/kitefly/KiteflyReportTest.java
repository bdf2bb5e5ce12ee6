/*
 * Drives the log pipeline end to end through BabelManager. sendLog only stores a log on the
 * device, while sendLogDirect uploads it together with everything stored, and a refused upload
 * keeps the batch for the next upload. One loopback HttpServer, shared by all tests, serves both
 * the gzip report endpoint and the Horn sampling config, and uploadStatus decides whether uploads
 * succeed. Each test first calls startPipeline, then uses waitFor to poll the stored entries (read
 * through LogConfig) and the records the server received.
 */
package com.meituan.android.common.kitefly;

import android.app.Application;

import com.meituan.android.common.babel.BabelManager;
import com.quavero.mtchx.ui.HomeStandIns;
import com.sankuai.meituan.android.knb.KnbSdk;
import com.sankuai.meituan.android.knb.i.BabelReporter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * KiteFly through Babel, as AnrMonitor (sendLog) and the KNB BabelReporter (sendLogDirect) use it,
 * against a loopback report server and a loopback Horn server giving the "babel" config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KiteflyReportTest {
    private static HttpServer server;
    /**
     * Every record the server accepted, across all tests, since these lists are static and never
     * cleared; this list and the two below are written on server threads.
     */
    private static final List<JSONObject> records = new CopyOnWriteArrayList<>();
    /**
     * The Content-Encoding header of each upload, recorded as "null" when the header is missing.
     */
    private static final List<String> encodings = new CopyOnWriteArrayList<>();
    /**
     * Records that arrived while uploadStatus was not 200.
     */
    private static final List<JSONObject> refused = new CopyOnWriteArrayList<>();
    /**
     * Read by the handler thread on every upload and written by the test thread; volatile makes a
     * change visible to the next request.
     */
    private static volatile int uploadStatus = 200;
    private static String previousReportBase;
    private static String previousHornBase;

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fe_perf", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                encodings.add(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Encoding")));
                // The body is always gunzipped, so an upload that is not gzip fails here and the
                // handler throws.
                String payload = new String(readAll(new GZIPInputStream(exchange.getRequestBody())), "UTF-8");
                // Read once, so that sorting the records and choosing the reply use the same
                // status even if the test changes it mid-request.
                int status = uploadStatus;
                try {
                    JSONArray array = new JSONArray(payload);
                    for (int i = 0; i < array.length(); i++) {
                        (status == 200 ? records : refused).add(array.getJSONObject(i));
                    }
                } catch (Exception e) {
                    throw new IOException(e);
                }
                if (status == 200) {
                    reply(exchange, "{\"status\":200}");
                } else {
                    // A length of -1 means no response body, so the client sees only the status
                    // code.
                    exchange.sendResponseHeaders(status, -1);
                    exchange.close();
                }
            }
        });
        server.createContext("/horn", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // the Babel sampling config: "fe_off" is switched off, everything else passes
                reply(exchange, "{\"fe_off\":\"{\\\"direct\\\":{\\\"toggle\\\":false}}\"}");
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Both endpoints share one base URL; the previous values are kept so stopServer can
        // restore them after the class.
        previousReportBase = System.setProperty("kitefly.report.base", base);
        previousHornBase = System.setProperty("horn.base", base);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        HomeStandIns.restoreProperty("kitefly.report.base", previousReportBase);
        HomeStandIns.restoreProperty("horn.base", previousHornBase);
    }

    @Test
    public void logIsStoredThenReportedWithTheDirectLog() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        startPipeline(app);
        long now = System.currentTimeMillis();
        // The tag becomes the record's type and reportChannel its category, as the asserts further
        // down check.
        BabelManager.sendLog(new Log.Builder("anr in MainActivity").tag("fe_anr").reportChannel("fe_perf_report").timestamp(now).build());
        // stored, not sent yet
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored(app).contains("anr in MainActivity");
            }
        });
        // Checked once the entry is stored: a plain sendLog must not reach the server on its own.
        assertFalse(reported("anr in MainActivity"));

        // The direct log triggers an upload that also takes every stored entry, so the wait
        // expects both lines at the server and an empty store.
        BabelManager.sendLogDirect(new Log.Builder("bridge call").tag("fe_bridge").timestamp(now).build());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reported("anr in MainActivity") && reported("bridge call") && stored(app).isEmpty();
            }
        });
        JSONObject anr = record("anr in MainActivity");
        assertEquals("fe_anr", anr.getString("type"));
        assertEquals("fe_perf_report", anr.getString("category"));
        // ts is in whole seconds, for example now = 1700000000123 gives "1700000000".
        assertEquals(String.valueOf(now / 1000), anr.getString("ts"));
        assertEquals("android", anr.getJSONObject("env").getString("os"));
        // At least one upload must declare gzip, matching how the handler reads the body.
        assertTrue(encodings.contains("gzip"));
    }

    @Test
    public void refusedUploadKeepsTheLogsForTheNextReport() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        startPipeline(app);
        // From here every upload is answered with 500, and its records go to refused instead of
        // records.
        uploadStatus = 500;
        try {
            BabelManager.sendLogDirect(new Log.Builder("refused line").tag("fe_bridge").build());
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return contains(refused, "refused line");
                }
            });
            // the uploader waits 500 ms after a 5xx before giving up
            Thread.sleep(1500);
            // The refused batch must still be in the store rather than dropped.
            assertTrue(stored(app).contains("refused line"));
            assertFalse(reported("refused line"));
        } finally {
            // Reset in finally because the server and its status are shared by every test in the
            // class.
            uploadStatus = 200;
        }
        // This direct upload succeeds and carries the kept line along with the new one.
        BabelManager.sendLogDirect(new Log.Builder("next line").tag("fe_bridge").build());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reported("refused line") && reported("next line") && stored(app).isEmpty();
            }
        });
    }

    @Test
    public void caughtExceptionLogsAreLimitedToElevenAnHour() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        startPipeline(app);
        // Fifteen caught-exception logs sent within the same hour; only the first eleven, boom 0
        // to boom 10, are expected to be stored.
        for (int i = 0; i < 15; i++) {
            BabelManager.sendLog(new Log.Builder("boom " + i).tag("catchexception").build());
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return storedCount(app, "boom ") == 11;
            }
        });
        // Waits a further second so that a twelfth entry arriving late would still be counted.
        Thread.sleep(1000);
        assertEquals(11, storedCount(app, "boom "));
        // The quotes match the whole JSON string value, so this looks for exactly boom 11, the
        // first log over the limit.
        assertFalse(stored(app).contains("\"boom 11\""));

        // A direct log uploads and clears the stored entries, so the store is empty again at the
        // end.
        BabelManager.sendLogDirect(new Log.Builder("flush").tag("fe_bridge").build());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored(app).isEmpty();
            }
        });
    }

    /**
     * Runs init, waits up to 15 seconds for DebugSwitch.processor to be set, then synchronises
     * with LogProcessor.executor so that the test's own logs start on a settled pipeline.
     */
    private static void startPipeline(Application app) throws Exception {
        BabelManager.init(app);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DebugSwitch.processor != null;
            }
        });
        // let the start-up upload of earlier logs (queued on the same thread) finish first
        final CountDownLatch started = new CountDownLatch(1);
        // Tasks on this executor run in turn on one thread, so the latch is released only after
        // everything queued before it.
        LogProcessor.executor.postTask(new Runnable() {
            @Override
            public void run() {
                started.countDown();
            }
        });
        assertTrue(started.await(15, TimeUnit.SECONDS));
    }

    /**
     * Counts stored entries whose message holds the fragment "log":" followed by the prefix, for
     * example "log":"boom 3 for the prefix boom; a new LogConfig reads the current store on each
     * call.
     */
    private static int storedCount(Application app, String prefix) {
        int count = 0;
        for (List<LogEntry> list : new LogConfig(app).getAllEntries().values()) {
            for (LogEntry e : list) {
                if (e.message.contains("\"log\":\"" + prefix)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Exact match on the log field; a record without one yields an empty string, which never
     * equals a non-empty line.
     */
    private static boolean contains(List<JSONObject> list, String line) {
        for (JSONObject r : new ArrayList<>(list)) {
            if (line.equals(r.optString("log"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void knbBabelReportIsBuiltFromTheBridgeStatistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // KnbSdk is set up before reporting, with every domain list empty and TestAppInfo
        // supplying the token.
        KnbSdk.init(app, new KnbSdk.DomainList() {
            @Override
            public Set<String> getWhiteList() {
                return Collections.emptySet();
            }

            @Override
            public Set<String> getBridgeDomains() {
                return Collections.emptySet();
            }

            @Override
            public Set<String> getTrustedDomains() {
                return Collections.emptySet();
            }
        }, null, null, "", -1, new TestAppInfo());
        startPipeline(app);
        Map<String, Object> tags = new HashMap<>();
        tags.put("method", "getUserInfo");
        // The timestamp is in milliseconds: 1700000000000 / 1000 gives the "1700000000" expected
        // in ts, and 12 is the reported value.
        BabelReporter.reportImmediately(1700000000000L, "titansx-bridge", tags, 12L);

        // Polled by type, because this report carries no log line to match.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recordOfType("titansx-bridge") != null;
            }
        });
        JSONObject report = recordOfType("titansx-bridge");
        assertEquals("fe_knb_report", report.getString("category"));
        assertEquals("perf-token", report.getString("token"));
        assertEquals(12, report.getLong("value"));
        assertEquals("1700000000", report.getString("ts"));
        assertEquals("getUserInfo", report.getJSONObject("tags").getString("method"));
        // The titansx tag is not passed in; the report adds it beside the caller's method tag.
        assertEquals("11.5.18", report.getJSONObject("tags").getString("titansx"));
    }

    private static JSONObject recordOfType(String type) {
        for (JSONObject r : new ArrayList<>(records)) {
            if (type.equals(r.optString("type"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns empty strings for everything except the perf token, which the report must copy into
     * its token field.
     */
    private static class TestAppInfo implements KnbSdk.AppInfo {
        @Override
        public String getUserId() {
            return "";
        }

        @Override
        public String getFingerprint() {
            return "";
        }

        @Override
        public String getWebviewUri() {
            return "";
        }

        @Override
        public String getPerfToken() {
            return "perf-token";
        }

        @Override
        public String getKNBAppId() {
            return "";
        }

        @Override
        public String getUserToken() {
            return "";
        }

        @Override
        public String getCityId() {
            return "";
        }

        @Override
        public String getUUID() {
            return "";
        }

        @Override
        public String getLat() {
            return "";
        }

        @Override
        public String getLng() {
            return "";
        }
    }

    /**
     * Concatenates every stored message under all keys of getAllEntries; an empty result means
     * nothing is left to upload.
     */
    private static String stored(Application app) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<LogEntry>> entry : new LogConfig(app).getAllEntries().entrySet()) {
            for (LogEntry e : entry.getValue()) {
                sb.append(e.message);
            }
        }
        return sb.toString();
    }

    private static boolean reported(String line) {
        return record(line) != null;
    }

    /**
     * Returns the first accepted record whose log field equals the line, or null, iterating over a
     * copy of the list.
     */
    private static JSONObject record(String line) {
        for (JSONObject r : new ArrayList<>(records)) {
            if (line.equals(r.optString("log"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Polls every 50 ms and fails with "timed out" once 15 seconds pass without the condition
     * holding; an exception from the condition also ends the wait.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    /**
     * Reads to end of stream in 4 KB steps and leaves the stream open.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, String body) throws IOException {
        // Drains the request body before answering, then sends a fixed-length JSON body; closing
        // the response stream ends the exchange.
        readAll(exchange.getRequestBody());
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
