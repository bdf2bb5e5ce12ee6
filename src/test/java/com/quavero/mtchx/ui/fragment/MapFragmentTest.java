package com.quavero.mtchx.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.meituan.smartcar.model.item.CityItem;
import com.meituan.smartcar.model.response.MapData;
import com.meituan.smartcar.ui.activity.CityListActivity;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.activity.UseCarActivity;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.sankuai.meituan.zcmap.map.ZCMapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home map: the city of the located position is shown and the branches/cars the rental server has there are drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    private HomeStandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /** MainActivity as the splash leaves it: the located position stored in the app's preferences. */
    private MainActivity startAt(double lat, double lng) {
        RentalApplication.getInstance().getPrefs().edit()
                .putString("map_lat", String.valueOf(lat)).putString("map_lng", String.valueOf(lng)).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static List<Marker> markers(MainActivity main) {
        ZCMapView mapView = (ZCMapView) main.findViewById(R.id.map);
        return ((TextureMapView) mapView.getMapViewAdapter()).getMap().getMapScreenMarkers();
    }

    private static List<String> branchIds(List<Marker> markers) {
        List<String> ids = new ArrayList<>();
        for (Marker marker : markers) {
            ids.add(((MapData.BranchBean) marker.getObject()).getBranchId());
        }
        return ids;
    }

    @Test
    public void mapShowsTheBranchesOfTheLocatedCity() throws Exception {
        final MainActivity main = startAt(39.9087, 116.4600);
        final TextView city = (TextView) main.findViewById(R.id.tv_location);

        assertTrue(HomeStandIns.idleUntil(() -> !markers(main).isEmpty(), 20000));
        assertEquals("北京", city.getText().toString());
        List<String> ids = branchIds(markers(main));
        assertTrue(ids.toString(), ids.contains("101"));
        assertTrue(ids.toString(), !ids.contains("201"));
        // the position the markers stand on is the server's
        for (Marker marker : markers(main)) {
            MapData.BranchBean bean = (MapData.BranchBean) marker.getObject();
            assertEquals(Double.parseDouble(bean.getLat()), marker.getPosition().latitude, 1e-9);
        }
    }

    /** The use-car page the map opened, with the cars it was answered. */
    private static ViewPager carsShown(Intent opened) throws Exception {
        assertEquals(UseCarActivity.class.getName(), opened.getComponent().getClassName());
        UseCarActivity useCar = Robolectric.buildActivity(UseCarActivity.class, opened).setup().get();
        final ViewPager cars = (ViewPager) useCar.findViewById(R.id.vp_usercar);
        assertTrue(HomeStandIns.idleUntil(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > 0, 10000));
        return cars;
    }

    @Test
    public void useCarNowShowsTheCarsOfTheNearestBranch() throws Exception {
        standIns.signIn("13800000001");
        final MainActivity main = startAt(39.9101, 116.4587);
        assertTrue(HomeStandIns.idleUntil(() -> !markers(main).isEmpty(), 20000));

        main.findViewById(R.id.bt_use_car).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(0, opened.getIntExtra("isNear", -1));
        // 国贸 (101) is nearest and has two free cars
        assertEquals(2, carsShown(opened).getAdapter().getCount());
    }

    @Test
    public void useCarNowSignedOutAsksToSignInFirst() throws Exception {
        ServerApi.userId = "";
        final MainActivity main = startAt(39.9101, 116.4587);
        main.findViewById(R.id.bt_use_car).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(com.meituan.passport.LoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aCarPointIsDrawnAndTappingItShowsItsCar() throws Exception {
        standIns.signIn("13800000001");
        final MainActivity main = startAt(39.9087, 116.4600);
        assertTrue(HomeStandIns.idleUntil(() -> branchIds(markers(main)).contains("5004"), 20000));
        Marker carPoint = null;
        for (Marker marker : markers(main)) {
            if (((MapData.BranchBean) marker.getObject()).isCar()) {
                carPoint = marker;
            }
        }
        assertEquals(39.914, carPoint.getPosition().latitude, 1e-9);

        ZCMapView mapView = (ZCMapView) main.findViewById(R.id.map);
        ((TextureMapView) mapView.getMapViewAdapter()).getMap().performMarkerClick(carPoint);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(2, opened.getIntExtra("isNear", -1));
        assertEquals("5004", opened.getStringExtra("branchId"));
        assertEquals(1, carsShown(opened).getAdapter().getCount());
    }

    @Test
    public void cityShownFollowsTheLocatedCity() throws Exception {
        final MainActivity main = startAt(31.2397, 121.4998);

        assertTrue(HomeStandIns.idleUntil(() -> !markers(main).isEmpty(), 20000));
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        assertTrue(branchIds(markers(main)).contains("201"));
        assertEquals(2, RentalApplication.getInstance().getPrefs().getInt("cityAreaId", 0));
    }

    @Test
    public void cityPickedFromTheListMovesTheMapThere() throws Exception {
        final MainActivity main = startAt(39.9087, 116.4600);
        assertTrue(HomeStandIns.idleUntil(() -> !markers(main).isEmpty(), 20000));

        main.findViewById(R.id.tv_location).performClick();
        Intent cityList = shadowOf(main).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), cityList.getComponent().getClassName());
        shadowOf(main).receiveResult(cityList, Activity.RESULT_OK,
                new Intent().putExtra("picked_city", new CityItem("2", "上海", "31.2304", "121.4737")));

        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        assertTrue(HomeStandIns.idleUntil(() -> branchIds(markers(main)).contains("201"), 20000));
        assertTrue(!branchIds(markers(main)).contains("101"));
    }
}
