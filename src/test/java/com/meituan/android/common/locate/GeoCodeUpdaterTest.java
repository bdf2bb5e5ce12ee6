/*
 * Checks that GeoCodeUpdater turns a position into a city, or reports a failure, by using the
 * geocoding endpoint of a local OutsideServices instance. setUp starts the services and points the
 * locate.geo.url property at them. tearDown restores the property and stops the services. geocode
 * runs one lookup from a real activity and waits for either callback.
 */
package com.meituan.android.common.locate;

import android.os.Looper;

import com.meituan.smartcar.utils.GeoCodeUpdater;
import com.quavero.mtchx.stub.OutsideServices;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.sankuai.meituan.zcmap.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app turns a position into a city with GeoCodeUpdater, which asks the locate server
 * (the outside-services stand-in here) through HttpGeoCoder.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoCodeUpdaterTest {

    private String previousUrl;

    /**
     * Public and static so Robolectric can build it; initViews is empty because the test only
     * needs a live activity.
     */
    public static class HostActivity extends BaseActivity {
        @Override
        protected void initViews() {
        }
    }

    private OutsideServices services;
    /**
     * Set by the success callback and null until a city arrives.
     */
    private LocationInfo2 city;
    /**
     * Counts failure callbacks, so a repeated failure would show as more than one.
     */
    private int failures;

    @Before
    public void setUp() throws IOException {
        services = OutsideServices.start();
        previousUrl = System.getProperty("locate.geo.url");
        // Points the lookup at the local services for the length of the test.
        System.setProperty("locate.geo.url", services.settings().get("locate.geo.url"));
    }

    @After
    public void tearDown() {
        // clearProperty is needed when there was no earlier value, because setProperty rejects
        // null.
        if (previousUrl == null) {
            System.clearProperty("locate.geo.url");
        } else {
            System.setProperty("locate.geo.url", previousUrl);
        }
        services.stop();
    }

    private void geocode(LatLng position) throws InterruptedException {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        new GeoCodeUpdater(activity, new GeoCodeUpdater.GeoCodeCallback() {
            @Override
            public void onGeoCodeSuccess(LatLng latLng, LocationInfo2 locationInfo) {
                city = locationInfo;
            }

            @Override
            public void onGeoCodeFailed() {
                failures++;
            }
        }).updateGeoCode(position);
        // Polls in 20 ms steps, idling the main looper so that callbacks posted there run, and
        // stops at the first result or after 10 seconds; a timeout does not fail here, the asserts
        // that follow do.
        long deadline = System.currentTimeMillis() + 10000;
        while (city == null && failures == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void positionIsResolvedToItsCity() throws Exception {
        geocode(new LatLng(31.2304, 121.4737));
        assertNotNull(city);
        // the city of the point, in the app's own city list (assets/cities.json: 上海 = 2)
        assertEquals(2, city.getCityId());
        assertEquals("上海", city.getCityName());
    }

    @Test
    public void serverErrorCodeIsAFailure() throws Exception {
        // the locate service knows no city near a point in the ocean
        geocode(new LatLng(20.0, 150.0));
        // The error answer must produce no city and exactly one failure callback.
        assertNull(city);
        assertEquals(1, failures);
    }
}
