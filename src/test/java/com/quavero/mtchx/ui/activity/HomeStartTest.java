package com.quavero.mtchx.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.fragment.MapFragment;
import com.quavero.mtchx.ui.fragment.NewMenuFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the application from the manifest, the launcher SplashActivity, then MainActivity with the map
 * and the menu drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    private static final String[] SPLASH_PERMISSIONS = {"", "", "", ""};
    private HomeStandIns standIns;

    @Before
    public void setUp() throws Exception {
        // a fix that an earlier test left in the app-wide location helper would open Main at once
        java.lang.reflect.Field helper = com.meituan.smartcar.utils.MtLocationHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        standIns = HomeStandIns.start();
        HomeStandIns.setDeviceLocation(39.9087, 116.4600);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void splashOpensMainAfterTheFix() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RentalApplication);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(HomeStandIns.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the fix the splash waited for is kept for the map
        assertEquals("39.9087", RentalApplication.getInstance().getPrefs().getString("map_lat", ""));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(com.quavero.mtchx.R.id.fragment_map) instanceof MapFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(com.quavero.mtchx.R.id.fragment_menu) instanceof NewMenuFragment);
    }

    @Test
    public void deniedPermissionOpensMainAfterTenSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the blank permission strings are asked for as they are
        assertEquals(0, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(4, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        splash.onRequestPermissionsResult(0, SPLASH_PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
