/*
 * Checks the branch map screen on its own. open() raises the home screen, sets the caller's city
 * and launches SelectBranchActivity for a result from it. Each test then reads what the screen
 * produced: the map markers and result intent in one case, the latest toast in the other. With
 * city 1 the map shows two return-branch markers, and tapping branch 102 and choosing it returns
 * that branch as JSON under "selected_branch". With city 9 no marker is needed, because the
 * refusal toast is the whole outcome.
 */
package com.meituan.smartcar.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.meituan.smartcar.model.response.ReturnCarBranchData;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.CityConfig;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.sankuai.meituan.zcmap.map.ZCMapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a branch on the map (declared in the manifest; its caller, day-rent booking, is opened by nothing): the
 * city's return branches come from the server (GET_RETURN_BRANCH_LIST) as markers; tapping one shows it, and choosing
 * it returns it to the caller. A city without return branches is refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectBranchActivityTest {
    /**
     * Created and signed in before each test and stopped after it, so every test starts from a
     * fresh server state.
     */
    private HomeStandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        standIns.signIn("13800000001");
        // The device location is set, and location permission granted, before any activity is
        // built, so the maps get a position once they start.
        HomeStandIns.setDeviceLocation(39.9087, 116.4600);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void pickedBranchGoesBackToTheCaller() throws Exception {
        SelectBranchActivity select = open(1);
        // The marker list is read from the map object behind the ZCMapView adapter, because the
        // markers exist only on that map and not as views.
        AMap map = ((TextureMapView) ((ZCMapView) select.findViewById(R.id.zc_map_view)).getMapViewAdapter()).getMap();
        assertTrue(HomeStandIns.idleUntil(() -> map.getMapScreenMarkers().size() == 2, 15000));
        Marker wangjing = null;
        for (Marker marker : map.getMapScreenMarkers()) {
            // String.valueOf makes the comparison with "102" hold whether the bean keeps the id as
            // a number or as text; the loop keeps the last marker that matches.
            if ("102".equals(String.valueOf(((ReturnCarBranchData.BranchListBean) marker.getObject()).getBranchId()))) {
                wangjing = marker;
            }
        }
        // A final copy is needed because the lambda below can't capture wangjing, which the loop
        // reassigns.
        final Marker picked = wangjing;
        // the tap counts once the device's position is known
        assertTrue(HomeStandIns.idleUntil(() -> {
            // The click is sent again on every poll until the detail panel becomes visible, so a
            // tap the screen ignores does not fail the test.
            map.performMarkerClick(picked);
            return select.findViewById(R.id.ll_car_detail).getVisibility() == View.VISIBLE;
        }, 10000));
        // The address shown must be branch 102's, which proves the detail panel shows the tapped
        // marker rather than another one.
        assertEquals("望京街10号", ((TextView) select.findViewById(R.id.tv_car_address)).getText().toString());

        // Choosing the branch must finish the screen with RESULT_OK. The result intent carries the
        // branch serialised with branchId as the string "102".
        select.findViewById(R.id.tv_guide).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertTrue(shadowOf(select).getResultIntent().getStringExtra("selected_branch").contains("\"branchId\":\"102\""));
    }

    @Test
    public void cityWithoutReturnBranchesIsRefused() throws Exception {
        // City 9 has no return branches, so only the refusal toast is awaited; no marker is
        // checked.
        SelectBranchActivity select = open(9);
        assertTrue(HomeStandIns.idleUntil(() -> select.getString(R.string.no_support_return_car)
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /**
     * Builds the caller, writes cityId into the saved city, launches the picker for a result and
     * builds it from the intent that was actually sent.
     */
    private SelectBranchActivity open(int cityId) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home map saves the city of the device's position when its geocode answers: the caller's city is set after that
        final TextView city = (TextView) main.findViewById(R.id.tv_location);
        assertTrue(HomeStandIns.idleUntil(() -> "北京".equals(city.getText().toString()), 20000));
        // commit() rather than apply(), so the city id is written before the picker reads it at
        // launch.
        RentalApplication.getInstance().getPrefs().edit().putInt(CityConfig.KEY_CITY_ID, cityId).commit();
        SelectBranchActivity.launch(main, 5001, 11);
        // Taking the intent as a for-result start confirms that the picker was launched so its
        // choice comes back to the caller.
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectBranchActivity.class.getName(), open.intent.getComponent().getClassName());
        return Robolectric.buildActivity(SelectBranchActivity.class, open.intent).setup().get();
    }
}
