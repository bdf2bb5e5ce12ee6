/*
 * Drives the call-car page's map page (CallCarMapActivity) and the search page it starts
 * (SelectLocationActivity). Each test starts a signed-in server and grants location first.
 * openPickupMap waits for the fragment's locationCity before it taps the pickup field, and
 * openSearch pulls the intent the map page started for a result and builds the search page from
 * it. Pages built on their own do not hand results to each other, so each result is passed back
 * with receiveResult, using the started intent as the request.
 */
package com.quavero.mtchx.legacymap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.CallCarMapActivity;
import com.quavero.mtchx.activity.SelectLocationActivity;
import com.quavero.mtchx.fragment.CallCarFragment;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.stub.RentalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map page where the call-car page's place fields pick a place (a place found and confirmed: LegacyWaitCarTest): a search
 * left with back keeps the place, a name no place has shows only that, the locate button turns to the phone, and a point
 * no place is known near shows no address.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySelectLocationTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = MapTestSupport.startServer("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        MapTestSupport.stopServer(server);
    }

    /** At home in Beijing, the map page of the call-car page's pickup, opened once the page has placed the city (its pickup point). */
    private static CallCarMapActivity openPickupMap() throws Exception {
        final CallCarFragment call = MapTestSupport.openCallCar("北京");
        // locationCity is private, so it is read by reflection; if the map were opened first it
        // could get no pickup point, as in the last test, where the map turns to (0, 0).
        MapTestSupport.waitFor(() -> ReflectionHelpers.getField(call, "locationCity") != null);
        return MapTestSupport.openMap(call, R.id.tv_start);
    }

    private static SelectLocationActivity openSearch(CallCarMapActivity map) {
        map.findViewById(R.id.et_search).performClick();
        // The intent that the search tap started for a result is both checked and used to build
        // the search page.
        Intent search = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(SelectLocationActivity.class.getName(), search.getComponent().getClassName());
        return Robolectric.buildActivity(SelectLocationActivity.class, search).setup().get();
    }

    @Test
    public void searchLeftWithBackKeepsTheSelection() throws Exception {
        CallCarMapActivity map = openPickupMap();
        TextView address = (TextView) map.findViewById(R.id.tv_address);
        // openMap has already waited for the reverse geocode, so a non-empty label means an
        // address was shown before the search began.
        String shown = address.getText().toString();
        assertFalse(shown.isEmpty());
        SelectLocationActivity search = openSearch(map);
        assertEquals(map.getString(R.string.select_location), ((EditText) search.findViewById(R.id.et_search)).getHint().toString());
        // The back key goes straight to onKeyDown; the page is expected to finish with RESULT_OK,
        // and the result passed back must leave the shown address unchanged.
        search.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The search page's own intent serves as the request intent, matching how it was started.
        shadowOf(map).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals(shown, address.getText().toString());
    }

    /**
     * Only the two tests that tap through MenuTestSupport.tap get this fixed 360 by 640 dp screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void unknownPlaceShowsOnlyNoResult() throws Exception {
        final SelectLocationActivity search = openSearch(openPickupMap());
        // The search for 望京 leaves exactly one row, and its name view is kept so it can be tapped
        // after the list has emptied.
        View row = MapTestSupport.search(search, "望京").getChildAt(0).findViewById(R.id.tv_result_name);
        ((EditText) search.findViewById(R.id.et_search)).setText("不存在的地方");
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
            }
        });
        // the earlier row is covered: a finger on it picks nothing (a list takes a tap once it has shown it pressed)
        MenuTestSupport.tap(row);
        // A second of idle lets any delayed tap handling run, so a result set late would still be
        // seen by the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(search).getResultIntent());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void locateButtonTurnsTheMapToThePhone() throws Exception {
        // the pickup page opened at Beijing's centre while the phone stands at 国贸: once located, the map still shows the centre
        CallCarMapActivity map = openPickupMap();
        final AMap aMap = ((MapView) map.findViewById(R.id.callcar_map)).getMap();
        // Before the tap the camera's latitude is 39.9042; afterwards it must be the device point
        // 39.9087, 116.46 that openCallCar sets.
        assertEquals(39.9042, aMap.getCameraPosition().target.latitude, 1e-6);
        MenuTestSupport.tap(map.findViewById(R.id.sdv_map_location));
        // Tapping the locate button moves the camera and must not close the page.
        assertFalse(map.isFinishing());
        assertEquals(39.9087, aMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(116.46, aMap.getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void pointFarFromEveryKnownPlaceShowsNoAddress() throws Exception {
        // home is a city the map service can't place (成都): the call-car page has no pickup point to hand, and the map page
        // turns to its point (0, 0), whose address the place service doesn't know
        CallCarMapActivity map = MapTestSupport.openMap(MapTestSupport.openCallCar("成都"), R.id.tv_start);
        // A tolerance of 1e-9 requires the latitude to be exactly 0.
        assertEquals(0, ((MapView) map.findViewById(R.id.callcar_map)).getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals("", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
        // Confirming with no known address still sets a result, but one that carries no cityName
        // extra.
        map.findViewById(R.id.bt_by_car).performClick();
        assertNull(shadowOf(map).getResultIntent().getStringExtra("cityName"));
    }
}
