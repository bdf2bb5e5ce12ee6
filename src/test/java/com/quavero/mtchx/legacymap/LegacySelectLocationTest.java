package com.quavero.mtchx.legacymap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.CallCarMapActivity;
import com.quavero.mtchx.activity.SelectLocationActivity;
import com.quavero.mtchx.stub.RentalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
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
        assertEquals("望京", picked.getStringExtra("select_location"));

        shadowOf(map).receiveResult(searchIntent, Activity.RESULT_OK, picked);
        assertEquals("望京", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
        map.findViewById(R.id.bt_by_car).performClick();
        Intent chosen = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("望京", chosen.getStringExtra("select_location"));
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
    public void unknownPlaceShowsNoResult() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLocationActivity.class)
                .putExtra("locationCity", "").putExtra("hint", "");
        final SelectLocationActivity search = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("不存在的地方");
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_location)).getAdapter().getCount());
    }
}
