/*
 * Checks RentalApplication's start-up against a local HttpServer that queues each request's path
 * and decoded query and answers every request with errcode 0. Two RentalApplication subclasses are
 * chosen per test by @Config. One resets the cached uuid to act as a fresh install; the other
 * resolves the uuid and stores a signed-in session before onCreate. The server and the
 * mtchx.server property live for the whole class, so requests from one test can still sit in the
 * queue for the next. Each test therefore polls for the request it needs and skips the others.
 */
package com.quavero.mtchx.startup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.meituan.smartcar.system.StartupProcessManager;
import com.meituan.uuid.UuidManager;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.net.request.UserSyncRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RentalApplicationStartTest {
    /**
     * Shared by all tests of the class; port 0 lets the system pick a free port.
     */
    private static HttpServer server;
    /**
     * Each entry is the path, "?" and the decoded query; tests poll it with a timeout.
     */
    private static final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();

    /**
     * The application under test on a device that ran it before: its uuid is resolved and a
     * signed-in session is stored before it starts.
     */
    public static class SignedInApplication extends RentalApplication {
        /**
         * Static so the test can read the uuid this subclass resolved while the application was
         * created.
         */
        static String deviceUuid;

        @Override
        protected void attachBaseContext(final Context base) {
            super.attachBaseContext(base);
            // The uuid is resolved on a separate thread and joined for at most 10 s;
            // attachBaseContext runs before onCreate, so the uuid is there before start-up.
            Thread resolve = new Thread(new Runnable() {
                @Override
                public void run() {
                    deviceUuid = UuidManager.getInstance().getUuid(base);
                }
            });
            resolve.start();
            try {
                resolve.join(10000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Committed before onCreate, so start-up finds a stored user id, token and push token.
            getSharedPreferences("", Context.MODE_PRIVATE).edit()
                    .putString(ParamKeys.userIdKey, "u-100")
                    .putString(ParamKeys.tokenKey, "tok-100")
                    .putString("push_token", "push-abc")
                    .commit();
        }
    }

    /** The application under test on a fresh install: no uuid was resolved before it starts. */
    public static class FirstStartApplication extends RentalApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // an earlier test of this JVM leaves the resolved uuid in the manager
            ReflectionHelpers.setStaticField(UuidManager.class, "cachedUuid", null);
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
                // Every path gets the same success reply; the tests check only what was sent.
                byte[] reply = "{\"errcode\":\"0\",\"message\":\"ok\",\"data\":{}}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        // Set in @BeforeClass, before Robolectric creates any test's application.
        System.setProperty("mtchx.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("mtchx.server");
    }

    @Test
    @Config(application = FirstStartApplication.class)
    public void manifestApplicationStartsEveryStep() throws InterruptedException {
        RentalApplication app = (RentalApplication) RuntimeEnvironment.getApplication();
        assertSame(app, RentalApplication.getInstance());
        // a first start resolves the uuid in the background
        String uuid = null;
        // Polls up to 100 times, 100 ms apart (about 10 s), until the uuid has been resolved.
        for (int i = 0; i < 100 && (uuid == null || uuid.isEmpty()); i++) {
            Thread.sleep(100);
            uuid = UuidManager.getInstance().getUuid(app);
        }
        assertFalse(uuid == null || uuid.isEmpty());
        assertNotNull(app.getNetManager());
        // the sign-in's sync, by which the server knows the device, then carries it
        app.getNetManager().getData(ServerApi.Api.SYNC_MEITUAN_USER, new UserSyncRequest("13800000001", "1", "t"),
                new JsonCallback<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                    }
                });
        String sync = null;
        // Takes requests until one is the sync; other start-up requests are passed over, and a 10
        // s wait with no request ends the loop with sync still null.
        for (String request; sync == null && (request = requests.poll(10, TimeUnit.SECONDS)) != null; ) {
            sync = request.startsWith("/api/user/loginMeituan.do") ? request : null;
        }
        assertNotNull("no sync reached the server", sync);
        // The query must hold uuid= with 32 to 64 hex digits, either last or followed by &.
        assertTrue(sync, sync.matches(".*[?&]uuid=[0-9A-Fa-f]{32,64}(&.*)?"));
        assertNotNull(app.getSmartCarComponent());
        SharedPreferences prefs = app.getPrefs();
        // With no city chosen, the area id is 0 rather than the -1 default, and the name is the
        // select_city string.
        assertEquals(0, prefs.getInt(ParamKeys.cityAreaIdKey, -1));
        assertEquals(app.getString(R.string.select_city), prefs.getString(ParamKeys.cityNameKey, null));
        assertFalse(app.isLoggedIn());
    }

    @Test
    @Config(application = SignedInApplication.class)
    public void storedSessionIsRestoredAndPushTokenUploaded() throws InterruptedException {
        RentalApplication app = (RentalApplication) RuntimeEnvironment.getApplication();
        assertFalse(SignedInApplication.deviceUuid == null || SignedInApplication.deviceUuid.isEmpty());
        // The application's uuid is the one resolved before it started.
        assertEquals(SignedInApplication.deviceUuid, app.getUuid());
        assertTrue(app.isLoggedIn());
        assertEquals("u-100", ServerApi.userId);
        assertEquals("tok-100", ServerApi.token);
        // The stored push token becomes ServerApi.deviceId.
        assertEquals("push-abc", ServerApi.deviceId);

        String upload = null;
        // Skips other requests until the push-token upload, which must carry the stored push token
        // and user id.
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

    @Test
    public void returningAfterHalfAnHourInTheBackgroundRefreshesTheSession() throws Exception {
        // Robolectric keeps static state between the tests of one JVM: the manager bound to an earlier
        // test's application is replaced by one bound to this application, as a new process has it.
        Field manager = StartupProcessManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        StartupProcessManager.getInstance((RentalApplication) RuntimeEnvironment.getApplication());

        // The screen goes through resume, then pause, then resume; each change is followed by
        // awaitStatusCheckers, so the manager's check has finished before the next step.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        awaitStatusCheckers();
        screen.pause();
        awaitStatusCheckers();
        // 31 minutes passes the half hour the test name gives; the queue is cleared after that, so
        // only requests caused by the resume count.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        requests.clear();
        screen.resume();

        String track = null;
        // Waits up to 10 s per request for the track record the refresh sends.
        for (String request; (request = requests.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (request.startsWith("/api/track/recordUserTrack.do")) {
                track = request;
                break;
            }
        }
        assertNotNull("no session refresh reached the server", track);
    }

    /** The manager checks foreground or background on a thread of its own at each resume and pause: waits for those checks. */
    private static void awaitStatusCheckers() throws InterruptedException {
        // Finds the checker threads among live threads by class-name suffix and joins each for up
        // to 10 s; a checker that has already ended is not listed and needs no wait.
        for (Thread checker : Thread.getAllStackTraces().keySet()) {
            if (checker.getClass().getName().endsWith("$AppStatusChecker")) {
                checker.join(10000);
            }
        }
    }
}
