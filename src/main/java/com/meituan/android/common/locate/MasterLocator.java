/*
 * Shares one set of location updates among many listeners. The first addListener registers a
 * single provider listener for each enabled provider and queues a gears request on a background
 * thread; removing the last listener unregisters it. Provider and gears fixes pass through deliver
 * on the handler's looper, which records the latest fix. Cached fixes are posted to that looper
 * directly. The listener list and lastLocation are guarded by the instance lock, and listener
 * callbacks run outside it.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.ContextHolder;
import com.meituan.android.common.locate.provider.GearsHeadingAppender;
import com.meituan.android.common.locate.provider.LocationCacheManager;
import com.meituan.android.common.locate.util.LogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's locator: takes fixes from the device's location providers (GPS and/or network, as
 * built) and hands each one to the listeners that asked for fixes. When it starts it also asks
 * the locate server for a network ("gears") fix from the Wi-Fi access points and cell towers the
 * device sees, with the compass heading added. A listener that gets no fix within
 * LOCATION_TIMEOUT is told null.
 */
public class MasterLocator {

    /** A last known fix younger than this is handed out at once. */
    static final long CACHE_VALID_TIME = 5 * 60 * 1000;
    /**
     * How long LocationLoaderFactoryImpl's loaders wait before reporting null.
     */
    static final long LOCATION_TIMEOUT = 60 * 1000;
    /**
     * The minimum time in milliseconds between updates, used for every provider, not only GPS.
     */
    static final long GPS_MIN_TIME = 1000;
    /**
     * The minimum movement in metres between updates, likewise used for every provider.
     */
    static final float GPS_MIN_DISTANCE = 10f;
    /** Network locating; the system property "locate.gears.url" replaces it. */
    static final String GEARS_URL = "https://apimobile.example/locate/v2/sdk/loc";

    private final Context context;
    private final HttpClient httpClient;
    /**
     * Sent as the key header on gears requests; when it is null or empty, no header is sent.
     */
    private final String authKey;
    /**
     * The looper for all listener callbacks and for the loaders' timeouts: the main looper unless
     * the locator was built with another.
     */
    private final Handler handler;
    /**
     * GPS comes before network when both are on. The list is filled once, in the constructor.
     */
    private final List<String> providers = new ArrayList<>();
    private final List<LocationListener> listeners = new ArrayList<>();
    /**
     * The latest fix that passed through deliver. It is kept even when no listener is left, and it
     * is the first candidate in freshCachedLocation.
     */
    private Location lastLocation;
    /**
     * One thread runs gears requests in queue order. It is a daemon thread, so it does not keep
     * the process from ending.
     */
    private final ExecutorService gearsExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "locate-gears");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * A single listener serves all providers, so one removeUpdates call stops them all.
     */
    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    MasterLocator(Context context, HttpClient httpClient, Looper looper, String authKey, boolean useGps, boolean useNetwork) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.httpClient = httpClient;
        this.authKey = authKey;
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        // Every MasterLocator that is built replaces the context that ContextHolder hands out.
        ContextHolder.setAppContext(this.context);
        if (useGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (useNetwork) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
    }

    /**
     * Starts fixes for one more listener; the first listener starts the providers. A fresh
     * cached fix is delivered right away.
     */
    synchronized void addListener(final LocationListener listener) {
        // A repeated add is ignored, and so is its cached fix.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Only the first listener starts the providers; later listeners share the updates already
        // running.
        if (listeners.size() == 1) {
            startProviders();
        }
        // The cached fix is read under the lock, so lastLocation cannot change during the check.
        final Location cached = freshCachedLocation();
        if (cached != null) {
            // The fix is posted rather than called directly, so the listener runs on the handler's
            // looper and outside this lock.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener may be removed before the post runs, in which case it gets
                    // nothing.
                    if (hasListener(listener)) {
                        listener.onLocationChanged(cached);
                    }
                }
            });
        }
    }

    synchronized void removeListener(LocationListener listener) {
        // Removing an unknown listener changes nothing, and only removing the last listener stops
        // updates. A gears request already queued still runs, and its fix then only updates
        // lastLocation.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            locationManager().removeUpdates(providerListener);
            // Pairs with the suspend() call made when the providers start.
            GearsHeadingAppender.getInstance().resume();
        }
    }

    synchronized boolean hasListener(LocationListener listener) {
        return listeners.contains(listener);
    }

    Handler getHandler() {
        return handler;
    }

    private void startProviders() {
        LocationManager manager = locationManager();
        for (String provider : providers) {
            try {
                // A provider that is disabled now is skipped, and it is not checked again until
                // the next first listener.
                if (manager.isProviderEnabled(provider)) {
                    // Updates arrive on the handler's looper, the same as the posted fixes.
                    manager.requestLocationUpdates(provider, GPS_MIN_TIME, GPS_MIN_DISTANCE, providerListener, handler.getLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: this provider gives no fixes
            }
        }
        // the compass runs while fixes are wanted, for the heading of gears fixes
        GearsHeadingAppender.getInstance().suspend();
        // Without an HttpClient, no gears request is made.
        if (httpClient != null) {
            gearsExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    requestGears();
                }
            });
        }
    }

    /**
     * POSTs {"wifi_towers": [..], "cell_towers": [..]} to the locate server, which answers
     * {"code": 0, "data": {"lat": .., "lng": .., "accuracy": ..}}. Nothing is sent when the
     * device sees neither Wi-Fi nor cells; a failed request gives no fix.
     */
    private void requestGears() {
        try {
            JSONObject towers = new JSONObject();
            LocationCacheManager.getInstance(context).fillWifiTowers(towers);
            new CellInfoProvider(context).fillCellTowers(towers);
            JSONArray wifi = towers.optJSONArray("wifi_towers");
            JSONArray cells = towers.optJSONArray("cell_towers");
            // Example: with Wi-Fi off and no readable cells, both arrays are empty and nothing is
            // sent.
            if ((wifi == null || wifi.length() == 0) && (cells == null || cells.length() == 0)) {
                return;
            }
            HttpPost post = new HttpPost(System.getProperty("locate.gears.url", GEARS_URL));
            post.setEntity(new StringEntity(towers.toString(), "UTF-8"));
            post.setHeader("Content-Type", "application/json; charset=utf-8");
            if (!TextUtils.isEmpty(authKey)) {
                post.setHeader("key", authKey);
            }
            HttpResponse response = httpClient.execute(post);
            JSONObject answer;
            // The body is read and drained before parsing, so the connection is freed on every
            // path, including a non-200 reply.
            try {
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || response.getEntity() == null) {
                    return;
                }
                answer = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
            } finally {
                EntityUtils.consumeQuietly(response.getEntity());
            }
            JSONObject data = answer.optJSONObject("data");
            // A missing code reads as -1 and gives no fix, and so does code 0 without data.
            if (answer.optInt("code", -1) != 0 || data == null) {
                return;
            }
            final Location location = new Location("gears");
            // A missing lat or lng throws, which ends in the log call below.
            location.setLatitude(data.getDouble("lat"));
            location.setLongitude(data.getDouble("lng"));
            // A missing accuracy becomes 0, which LocationUtils.isValidLocation rejects.
            location.setAccuracy((float) data.optDouble("accuracy", 0));
            location.setTime(System.currentTimeMillis());
            // This stamp is needed by freshCachedLocation, which rejects fixes whose elapsed time
            // is not positive.
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            GearsHeadingAppender.getInstance().appendHeading(location);
            // The fix is posted so gears fixes reach listeners on the same looper as provider
            // fixes.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(location);
                }
            });
        } catch (Exception e) {
            // Any failure, such as a missing permission or a network error, is only logged, and no
            // fix is delivered.
            LogUtils.log(MasterLocator.class, e);
        }
    }

    /**
     * Returns the newest of lastLocation and the providers' last known fixes, but only if it is
     * younger than CACHE_VALID_TIME. The newest is picked by wall-clock time, while freshness is
     * measured by elapsed time since boot.
     */
    private Location freshCachedLocation() {
        Location best = lastLocation;
        LocationManager manager = locationManager();
        for (String provider : providers) {
            try {
                Location known = manager.getLastKnownLocation(provider);
                // Only a strictly newer fix replaces the current best, so on equal times
                // lastLocation is kept, then the earlier provider.
                if (known != null && (best == null || known.getTime() > best.getTime())) {
                    best = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // not readable
            }
        }
        if (best == null) {
            return null;
        }
        // Example: with now at 1,000,000,000,000 ns and the fix at 700,000,000,000 ns, the age is
        // 300,000 ms. That is exactly CACHE_VALID_TIME, so the fix is not fresh.
        long age = (SystemClock.elapsedRealtimeNanos() - best.getElapsedRealtimeNanos()) / 1000000L;
        // A fix with no elapsed time, or one stamped later than now, is never handed out.
        return best.getElapsedRealtimeNanos() > 0 && age >= 0 && age < CACHE_VALID_TIME ? best : null;
    }

    private void deliver(Location location) {
        List<LocationListener> targets;
        synchronized (this) {
            lastLocation = location;
            // The list is copied under the lock and the listeners are called outside it. A
            // listener can then remove itself or others during the callback without disturbing
            // this loop.
            targets = new ArrayList<>(listeners);
        }
        for (LocationListener listener : targets) {
            listener.onLocationChanged(location);
        }
    }

    private LocationManager locationManager() {
        // The manager is looked up on each call rather than stored.
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
