/*
 * Checks how the container's WebView client and chrome client handle a page. setUp starts the SDK
 * with a plain performer, starts an HTTP server on a free loopback port that serves one fixed
 * page, and attaches a new session's view to an activity. request hands a hand-built main-frame
 * request to the client's shouldInterceptRequest, where null means the WebView loads the URL
 * itself. The tests check fetched pages, device files named by localId, app-protocol links and the
 * file chooser's permission request.
 */
package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.meituan.smartcar.meituansdk.MeiTuanAbstractJSBPerformer;
import com.meituan.smartcar.meituansdk.MeiTuanEnvironment;
import com.sankuai.meituan.android.knb.e.UrlWhitelist;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

/**
 * The KNB container loads a page: its WebView client fetches the page (here from a server on
 * 127.0.0.1), serves local-id resources from the device and hands app-protocol links to the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KnbPageTest {
    /**
     * The exact body that pageIsFetchedThroughTheContainer compares the fetched data against.
     */
    private static final String PAGE = "<html><head><title>规则</title></head><body>活动规则</body></html>";

    private HttpServer server;
    private AppCompatActivity activity;
    private WebView webView;

    /** the SDK start (KnbSdk.init → babel → horn/kitefly) reaches the maker's services only on 127.0.0.1 */
    @BeforeClass
    public static void pointServicesAtLoopback() {
        System.setProperty("horn.base", "http://127.0.0.1:9/");
        System.setProperty("kitefly.report.base", "http://127.0.0.1:9/");
    }

    /** Starts the SDK as the app does (no debug mode, 25 s time-out) with the performer. */
    static void initKnb(Application app, MeiTuanAbstractJSBPerformer performer) {
        KnbSdk.init(app, new UrlWhitelist(), new KnbSdk.ConfigProvider() {
            @Override
            public boolean isDebugMode() {
                return false;
            }

            @Override
            public int getTimeout() {
                return 25 * 1000;
            }
        }, performer, "", -1, new MeiTuanEnvironment());
    }

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        initKnb(app, new MeiTuanAbstractJSBPerformer(app));
        // Port 0 lets the system choose a free port, read back through getAddress; backlog 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rules.html", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = PAGE.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                // The length is counted in UTF-8 bytes, not characters. The Chinese text uses
                // three bytes per character, so the header would be wrong if the String length
                // were sent.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // The activity and session are built after the server starts; the WebView is looked up
        // only once setContentView has attached the session's view.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        KnbSession session = KnbSessionFactory.create(1);
        session.initWithActivity(activity, null);
        activity.setContentView(session.createView(LayoutInflater.from(activity), null));
        webView = (WebView) activity.findViewById(R.id.layout_webview);
    }

    @After
    public void tearDown() {
        // Stops at once with no grace period, so each test's server is closed before the next test
        // starts.
        server.stop(0);
    }

    private WebResourceResponse request(final String url, final String method) {
        // The stub looks like a main-frame GET or POST with no redirect or gesture and only an
        // Accept header, which is what the container uses to pick its handling.
        return shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return method;
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.singletonMap("Accept", "text/html");
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // read returns -1 at end of stream. Since the buffer is never empty, > 0 ends the loop
        // only there.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    @Test
    public void pageIsFetchedThroughTheContainer() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rules.html";
        WebResourceResponse response = request(url, "GET");
        assertNotNull(response);
        assertEquals(200, response.getStatusCode());
        // The server sent text/html; charset=utf-8, and the test expects the MIME type without the
        // charset parameter.
        assertEquals("text/html", response.getMimeType());
        assertEquals(PAGE, read(response.getData()));
        // a missing page and a POST are left to the WebView
        assertNull(request("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.html", "GET"));
        assertNull(request(url, "POST"));
    }

    @Test
    public void appProtocolLinkOpensTheAppAndWebLinksStayInThePage() {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:10086", started.getDataString());
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://reviews.example/next.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void localIdResourceIsServedFromTheDevice() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write("JPEG".getBytes("UTF-8"));
        out.close();
        // The URL's host is the local server, but the body is expected to come from the file named
        // by the encoded absolute path in localId.
        WebResourceResponse response = request("http://127.0.0.1:" + server.getAddress().getPort() + "/img?localId=" + Uri.encode(photo.getAbsolutePath()), "GET");
        // Served with a generic image type, not one taken from the file's extension.
        assertEquals("image/*", response.getMimeType());
        assertEquals("JPEG", read(response.getData()));
    }

    @Test
    public void fileChooserWithoutStoragePermissionAsksForIt() {
        // the page's <input type="file">, storage not granted yet (its options are read only once it is)
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
            }
        }, null));
        // The request asks for storage read permission only.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
