package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.smartcar.utils.MtLocationHelper;
import com.quavero.mtchx.RentalApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app asks for a fix through MtLocationHelper; RentalApplication's MasterLocator reads the
 * device location, which the test sets through Robolectric's LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
public class MtLocationHelperTest {

    private RentalApplication app;
    private final int[] found = new int[1];
    private final int[] notFound = new int[1];
    private final MtLocationHelper.LocationCallback callback = new MtLocationHelper.LocationCallback() {
        @Override
        public void onLocationFound() {
            found[0]++;
        }

        @Override
        public void onLocationNotFound() {
            notFound[0]++;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = (RentalApplication) RuntimeEnvironment.getApplication();
        // the helper is a process-wide singleton bound to the application it was made with
        Field instance = MtLocationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    @Test
    public void deviceFixReachesTheAppAndIsStored() {
        MtLocationHelper helper = MtLocationHelper.getInstance();
        helper.setCallback(callback);
        helper.requestLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, found[0]);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, found[0]);
        assertEquals(0, notFound[0]);
        assertEquals("39.9042", app.getPrefs().getString("map_lat", ""));
        assertEquals("116.4074", app.getPrefs().getString("map_lng", ""));

        // one result per request: a later fix is not delivered again
        fix.setLatitude(31.23);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found[0]);
        assertEquals("39.9042", app.getPrefs().getString("map_lat", ""));
    }

    @Test
    public void noFixWithinTheTimeoutIsReportedAsNotFound() {
        MtLocationHelper helper = MtLocationHelper.getInstance();
        helper.setCallback(callback);
        helper.requestLocation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, notFound[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, notFound[0]);
        assertEquals(0, found[0]);
        assertEquals("", app.getPrefs().getString("map_lat", ""));
    }
}
