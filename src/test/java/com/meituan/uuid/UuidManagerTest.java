package com.meituan.uuid;

import android.content.Context;
import android.database.Cursor;

import com.quavero.mtchx.stub.OutsideServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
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

    private OutsideServices services;
    private ExecutorService worker;

    @Before
    public void setUp() throws IOException {
        UuidManager.cachedUuid = null;
        // A single worker thread stands in for the app's background callers, keeping getUuid off
        // the main thread.
        worker = Executors.newSingleThreadExecutor();
        services = OutsideServices.start();
        previousUrl = System.getProperty("uuid.url");
        System.setProperty("uuid.url", services.settings().get("uuid.url"));
    }

    @After
    public void tearDown() {
        if (previousUrl == null) {
            System.clearProperty("uuid.url");
        } else {
            System.setProperty("uuid.url", previousUrl);
        }
        services.stop();
        worker.shutdownNow();
        UuidManager.cachedUuid = null;
    }

    /**
     * Runs getUuid on the worker and waits at most 20 seconds, so a hung request fails the test
     * instead of blocking the run.
     */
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
        String uuid = uuidOffMainThread();
        assertEquals("[" + uuid + "]", services.getUuids().toString());
        UuidManager.cachedUuid = null;
        // With the in-memory copy gone and the server refusing, the same uuid can only come from
        // what was stored on the device.
        services.refuse("/uuid", true);
        assertEquals(uuid, UuidManager.getInstance().getUuid(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void twoAsksAtOnceGetTheSameUuid() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The barrier releases both threads together so their getUuid calls overlap.
        final CyclicBarrier together = new CyclicBarrier(2);
        Callable<String> ask = new Callable<String>() {
            @Override
            public String call() throws Exception {
                together.await();
                return UuidManager.getInstance().getUuid(context);
            }
        };
        ExecutorService screens = Executors.newFixedThreadPool(2);
        try {
            Future<String> first = screens.submit(ask);
            Future<String> second = screens.submit(ask);
            assertEquals(first.get(20, TimeUnit.SECONDS), second.get(20, TimeUnit.SECONDS));
            // A single served uuid means the overlapping calls made one server request, not two.
            assertEquals(1, services.getUuids().size());
        } finally {
            screens.shutdownNow();
        }
    }

    @Test
    public void refusedServerGivesADeviceMadeUuid() throws Exception {
        services.refuse("/uuid", true);
        String uuid = uuidOffMainThread();
        // The uuid must have a valid form even though the server list stays empty, so it was made
        // on the device.
        assertTrue(UuidSources.isValid(uuid));
        assertTrue(services.getUuids().isEmpty());
        UuidManager.cachedUuid = null;
        // Asking again with the cache cleared must return the same value, so the device-made uuid
        // was stored as well.
        assertEquals(uuid, uuidOffMainThread());
    }

    @Test
    public void siblingAppsGetTheUuidFromTheProvider() throws Exception {
        String uuid = uuidOffMainThread();
        Context context = RuntimeEnvironment.getApplication();
        // The provider is queried as another app would, by this app's package name; its uuid
        // column must hold the value just obtained.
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
