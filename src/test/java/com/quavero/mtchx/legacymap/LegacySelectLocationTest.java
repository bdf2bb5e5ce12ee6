package com.quavero.mtchx.legacymap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.CallCarMapActivity;
import com.quavero.mtchx.activity.SelectLocationActivity;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.HomeStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Picking where the called car should go: the map screen opens the place search, the place found is taken back and confirmed. */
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

    private Intent searchIntent;

    private SelectLocationActivity openSearch(CallCarMapActivity map) {
        map.findViewById(R.id.et_search).performClick();
        Intent search = searchIntent = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(SelectLocationActivity.class.getName(), search.getComponent().getClassName());
        return Robolectric.buildActivity(SelectLocationActivity.class, search).setup().get();
    }

    @Test
    public void placeFoundBySearchIsTakenBackAndConfirmed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallCarMapActivity.class)
                .putExtra("locationCity", "国贸").putExtra("latitue", 39.9087).putExtra("longitude", 116.46)
                .putExtra("isStart", false);
        CallCarMapActivity map = Robolectric.buildActivity(CallCarMapActivity.class, intent).setup().get();
        assertEquals("国贸", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());

        final SelectLocationActivity search = openSearch(map);
        assertEquals(map.getString(R.string.select_location_down), ((EditText) search.findViewById(R.id.et_search)).getHint().toString());
        ListView list = MapTestSupport.search(search, "望京");
        list.performItemClick(null, 0, 0);
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("望京网点", picked.getStringExtra("select_location"));

        shadowOf(map).receiveResult(searchIntent, Activity.RESULT_OK, picked);
        assertEquals("望京网点", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
        map.findViewById(R.id.bt_by_car).performClick();
        Intent chosen = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("望京网点", chosen.getStringExtra("select_location"));
        assertEquals(39.9965, chosen.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(116.47, chosen.getDoubleExtra("lng", 0), 1e-6);
    }

    @Test
    public void searchLeftWithBackKeepsTheSelection() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallCarMapActivity.class)
                .putExtra("locationCity", "国贸").putExtra("latitue", 39.9087).putExtra("longitude", 116.46)
                .putExtra("isStart", true);
        CallCarMapActivity map = Robolectric.buildActivity(CallCarMapActivity.class, intent).setup().get();
        SelectLocationActivity search = openSearch(map);
        assertEquals(map.getString(R.string.select_location), ((EditText) search.findViewById(R.id.et_search)).getHint().toString());
        search.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(map).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("国贸", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void unknownPlaceShowsOnlyNoResult() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLocationActivity.class)
                .putExtra("locationCity", "").putExtra("hint", "");
        final SelectLocationActivity search = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
        View row = MapTestSupport.search(search, "望京").getChildAt(0).findViewById(R.id.tv_result_name);
        ((EditText) search.findViewById(R.id.et_search)).setText("不存在的地方");
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
            }
        });
        // the earlier row is covered: a finger on it picks nothing (a list takes a tap once it has shown it pressed)
        MenuTestSupport.tap(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(search).getResultIntent());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void locateButtonTurnsTheMapToThePhone() throws Exception {
        // the drop-off page opened at 国贸 while the phone stands in 北京 (39.95, 116.40): once located, the map still shows 国贸
        HomeStandIns.setDeviceLocation(39.95, 116.40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallCarMapActivity.class)
                .putExtra("locationCity", "国贸").putExtra("latitue", 39.9087).putExtra("longitude", 116.46)
                .putExtra("isStart", false);
        CallCarMapActivity map = Robolectric.buildActivity(CallCarMapActivity.class, intent).setup().get();
        final AMap aMap = ((MapView) map.findViewById(R.id.callcar_map)).getMap();
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return aMap.getCameraPosition().target.latitude == 39.9087;
            }
        });
        MenuTestSupport.tap(map.findViewById(R.id.sdv_map_location));
        assertFalse(map.isFinishing());
        assertEquals(39.95, aMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(116.40, aMap.getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void pointFarFromEveryKnownPlaceShowsNoAddress() throws Exception {
        // the drop-off page opened at a point in Chengdu with no pickup address: once the phone is located the map
        // turns to the point and asks its address, which the place service doesn't know
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(30.66);
        phone.setLongitude(104.06);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallCarMapActivity.class)
                .putExtra("locationCity", "").putExtra("latitue", 30.66).putExtra("longitude", 104.06)
                .putExtra("isStart", false);
        final CallCarMapActivity map = Robolectric.buildActivity(CallCarMapActivity.class, intent).setup().get();
        final AMap aMap = ((MapView) map.findViewById(R.id.callcar_map)).getMap();
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return aMap.getCameraPosition().target.latitude == 30.66 && MapTestSupport.addressesAnswered();
            }
        });
        assertEquals("", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
        map.findViewById(R.id.bt_by_car).performClick();
        assertNull(shadowOf(map).getResultIntent().getStringExtra("cityName"));
    }
}
