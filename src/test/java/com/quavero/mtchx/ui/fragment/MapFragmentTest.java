/*
 * Runs MainActivity's home map under Robolectric at a phone's screen size with native graphics, so
 * text is measured as on a device, and checks the markers, the located city, the parking area and
 * the pages the map leads to. HomeStandIns.start prepares the environment before each test and
 * stop undoes it afterwards. A test places the user by writing map_lat and map_lng to the app's
 * preferences before building MainActivity. Markers and polygons are read from the map behind the
 * ZCMapView's adapter, and each marker carries the MapData.BranchBean it was drawn from. Loads are
 * asynchronous, so tests poll with HomeStandIns.idleUntil under a time limit and assert that it
 * returned true.
 */
package com.quavero.mtchx.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.meituan.smartcar.model.item.CityItem;
import com.meituan.smartcar.model.response.MapData;
import com.meituan.smartcar.ui.activity.CityListActivity;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.ui.activity.BranchDetalsActivity;
import com.quavero.mtchx.ui.activity.LookPictureActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home map: the city of the located position is shown and the branches/cars the rental server has there are drawn.
 * On a phone's screen, with text measured as a device measures it (the use-car page's cards must show whole).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapFragmentTest {
    /**
     * Kept so tearDown can stop what setUp started, and so tests can sign a user in through it.
     */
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
        // commit writes synchronously, so the position is already stored when the activity is
        // built and reads it.
        RentalApplication.getInstance().getPrefs().edit()
                .putString("map_lat", String.valueOf(lat)).putString("map_lng", String.valueOf(lng)).commit();
        // Built without extras: the start position comes only from the preferences written above.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static List<Marker> markers(MainActivity main) {
        ZCMapView mapView = (ZCMapView) main.findViewById(R.id.map);
        // Reaches through the wrapper view to the TextureMapView's map and returns the markers
        // currently on screen; the cast assumes the adapter is a TextureMapView.
        return ((TextureMapView) mapView.getMapViewAdapter()).getMap().getMapScreenMarkers();
    }

    /**
     * Maps each marker to its branch id; every marker's object must be a BranchBean, or the cast
     * throws.
     */
    private static List<String> branchIds(List<Marker> markers) {
        List<String> ids = new ArrayList<>();
        for (Marker marker : markers) {
            ids.add(((MapData.BranchBean) marker.getObject()).getBranchId());
        }
        return ids;
    }

    @Test
    public void mapShowsTheBranchesOfTheLocatedCity() throws Exception {
        // The test expects branch 101 to be drawn here and 201 not, so only the located city's
        // branches are loaded.
        final MainActivity main = startAt(39.9087, 116.4600);
        final TextView city = (TextView) main.findViewById(R.id.tv_location);

        // The city text is checked only after the first markers have appeared within the 20000
        // limit.
        assertTrue(HomeStandIns.idleUntil(() -> !markers(main).isEmpty(), 20000));
        assertEquals("北京", city.getText().toString());
        List<String> ids = branchIds(markers(main));
        assertTrue(ids.toString(), ids.contains("101"));
        assertTrue(ids.toString(), !ids.contains("201"));
        // the position the markers stand on is the server's
        for (Marker marker : markers(main)) {
            MapData.BranchBean bean = (MapData.BranchBean) marker.getObject();
            // Each marker's latitude must equal its bean's lat string parsed as a double, to
            // within 1e-9, so markers stand on the server's coordinates unchanged.
            assertEquals(Double.parseDouble(bean.getLat()), marker.getPosition().latitude, 1e-9);
        }
        // the city's parking area is drawn on the server's corners
        ZCMapView mapView = (ZCMapView) main.findViewById(R.id.map);
        List<com.amap.api.maps.model.Polygon> areas = ((TextureMapView) mapView.getMapViewAdapter()).getMap().getPolygons();
        // Exactly one polygon with four corners, the first of them at latitude 39.85.
        assertEquals(1, areas.size());
        assertEquals(4, areas.get(0).getPoints().size());
        assertEquals(39.85, areas.get(0).getPoints().get(0).latitude, 1e-9);
    }

    @Test
    public void aFixInAServedCityShowsWhereTheUserIs() throws Exception {
        final MainActivity main = startAt(39.9087, 116.4600);
        assertTrue(HomeStandIns.idleUntil(() -> !markers(main).isEmpty(), 20000));
        assertEquals("北京", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());

        // the device's GPS reports a fix in 北京, a city the rental serves
        HomeStandIns.setDeviceLocation(39.9101, 116.4587);
        LocationManager locations = main.getSystemService(LocationManager.class);
        // Sends the last known GPS fix again through the shadow LocationManager, so the app's
        // listeners receive it as a new location update.
        shadowOf(locations).simulateLocation(locations.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        final ZCMapView mapView = (ZCMapView) main.findViewById(R.id.map);
        // Passes once the map view reports a location marker within the 10000 limit.
        assertTrue(HomeStandIns.idleUntil(mapView::hasLocationMarker, 10000));
    }

    @Test
    public void closingTheHomeDestroysItsMap() {
        // setup() brings the home to resumed, so the map fragment and its view exist before the
        // field is swapped.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MapFragment map = (MapFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        // A one-element array, because the anonymous subclass can capture only effectively final
        // locals yet must record the call.
        final boolean[] destroyed = {false};
        // the bound map view, as one that tells when it is destroyed
        map.mMapView = new ZCMapView(home.get()) {
            @Override
            public void onDestroy() {
                destroyed[0] = true;
                super.onDestroy();
            }
        };
        // Runs the lifecycle down to destroy in order; the flag is set only if that path reaches
        // mMapView.onDestroy.
        home.pause().stop().destroy();
        assertTrue(destroyed[0]);
    }

    /** The use-car page the map opened, with the cars it was answered. */
    private static ViewPager carsShown(Intent opened) throws Exception {
        // The intent must target UseCarActivity; the page is built from it and then given time
        // until its pager holds at least one car.
        assertEquals(UseCarActivity.class.getName(), opened.getComponent().getClassName());
        UseCarActivity useCar = Robolectric.buildActivity(UseCarActivity.class, opened).setup().get();
        final ViewPager cars = (ViewPager) useCar.findViewById(R.id.vp_usercar);
        assertTrue(HomeStandIns.idleUntil(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > 0, 10000));
        return cars;
    }

    /** 立即用车 on the home map at this position: the cars shown. */
    private ViewPager useCarNowAt(double lat, double lng) throws Exception {
        final MainActivity main = startAt(lat, lng);
        assertTrue(HomeStandIns.idleUntil(() -> !markers(main).isEmpty(), 20000));

        main.findViewById(R.id.bt_use_car).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // isNear 0 marks the use-now path; the default of -1 makes a missing extra fail rather
        // than read as 0.
        assertEquals(0, opened.getIntExtra("isNear", -1));
        return carsShown(opened);
    }

    /** The first car's card tapped at its parking entry: the page it opens. */
    private static Intent parkingOfFirstCar(ViewPager cars) {
        // Takes the first child view the pager holds, whose parking entry is tapped below.
        View card = cars.getChildAt(0);
        MenuTestSupport.tap(card.findViewById(R.id.tv_parking));
        // The pager's context is the hosting UseCarActivity, whose shadow recorded the start.
        return shadowOf((Activity) cars.getContext()).getNextStartedActivity();
    }

    @Test
    public void useCarNowShowsTheCarsOfTheNearestBranch() throws Exception {
        // Signs in first, because signed out the use-car button opens the login screen instead, as
        // the signed-out test shows.
        standIns.signIn("13800000001");
        // 国贸 (101) is nearest (191 m) and has two free cars; a card shows whole and its branch entry opens the branch
        ViewPager cars = useCarNowAt(39.9101, 116.4587);
        assertEquals(2, cars.getAdapter().getCount());
        View card = cars.getChildAt(0);
        assertEquals("191米", ((TextView) card.findViewById(R.id.tv_distance)).getText().toString());
        // Measures the card at the pager's width with an unbounded height; a card taller than the
        // pager would be cut off, and the failure message shows both heights.
        card.measure(View.MeasureSpec.makeMeasureSpec(cars.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(card.getMeasuredHeight() + " > " + cars.getHeight(), card.getMeasuredHeight() <= cars.getHeight());
        Intent branch = parkingOfFirstCar(cars);
        assertEquals(BranchDetalsActivity.class.getName(), branch.getComponent().getClassName());
        // The parking entry on this card opens the branch page with branch id 101.
        assertEquals("101", branch.getStringExtra("location_branch_id"));

        // north of 望京 the nearest branch with cars (望京, 102) is 7 km away
        card = useCarNowAt(40.06, 116.47).getChildAt(0);
        // At 7 km the distance shows this fixed label instead of a metre count like "191米" above.
        assertEquals("距离>5千米", ((TextView) card.findViewById(R.id.tv_distance)).getText().toString());
    }

    @Test
    public void useCarNowSignedOutAsksToSignInFirst() throws Exception {
        // Clears the static user id before the home is built, so it starts with no signed-in user.
        ServerApi.userId = "";
        final MainActivity main = startAt(39.9101, 116.4587);
        main.findViewById(R.id.bt_use_car).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Without a user, the button goes straight to the login screen, with no wait for markers.
        assertEquals(com.meituan.passport.LoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aCarPointIsDrawnAndTappingItShowsItsCar() throws Exception {
        standIns.signIn("13800000001");
        final MainActivity main = startAt(39.9087, 116.4600);
        // Waits for branch 5004, the car point, rather than for any marker.
        assertTrue(HomeStandIns.idleUntil(() -> branchIds(markers(main)).contains("5004"), 20000));
        Marker carPoint = null;
        // Keeps the last marker whose bean reports isCar; if none does, carPoint stays null and
        // the latitude check below throws.
        for (Marker marker : markers(main)) {
            if (((MapData.BranchBean) marker.getObject()).isCar()) {
                carPoint = marker;
            }
        }
        assertEquals(39.914, carPoint.getPosition().latitude, 1e-9);

        ZCMapView mapView = (ZCMapView) main.findViewById(R.id.map);
        ((TextureMapView) mapView.getMapViewAdapter()).getMap().performMarkerClick(carPoint);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // A car point's tap sends isNear 2 together with that point's branchId, where the use-now
        // button sends 0.
        assertEquals(2, opened.getIntExtra("isNear", -1));
        assertEquals("5004", opened.getStringExtra("branchId"));
        ViewPager cars = carsShown(opened);
        assertEquals(1, cars.getAdapter().getCount());

        // its card shows the parking place's photo: the parked-car page, with the address where it stands
        Intent place = parkingOfFirstCar(cars);
        // The parking place's photo path travels to the parked-car page in the location_pic_url
        // extra.
        assertEquals("/upload/point/5004.jpg", place.getStringExtra("location_pic_url"));
        BranchDetalsActivity page = Robolectric.buildActivity(BranchDetalsActivity.class, place).setup().get();
        final TextView address = (TextView) page.findViewById(R.id.tv_branch_address);
        // The address loads after setup, so it is read only after the wait.
        assertTrue(HomeStandIns.idleUntil(() -> address.getText().length() > 0, 10000));
        // the photo tapped opens the picture viewer, full screen on that one photo
        MenuTestSupport.tap(page.findViewById(R.id.iv_barnch_img));
        Intent look = shadowOf(page).getNextStartedActivity();
        // The viewer receives a one-item list holding that same path, under the key taken from the
        // bundle_key_look_picture string resource.
        assertEquals(Collections.singletonList("/upload/point/5004.jpg"),
                look.getStringArrayListExtra(page.getString(R.string.bundle_key_look_picture)));
        ViewPager pager = (ViewPager) Robolectric.buildActivity(LookPictureActivity.class, look).setup().get()
                .findViewById(R.id.imageViewPager);
        // One page, opened at index 0, so the viewer shows only that photo.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void cityShownFollowsTheLocatedCity() throws Exception {
        // A start at 31.2397, 121.4998 must show "上海" and draw branch 201.
        final MainActivity main = startAt(31.2397, 121.4998);

        assertTrue(HomeStandIns.idleUntil(() -> !markers(main).isEmpty(), 20000));
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        assertTrue(branchIds(markers(main)).contains("201"));
        // The located city's area id, 2, is stored under cityAreaId; the default of 0 makes a
        // missing entry fail.
        assertEquals(2, RentalApplication.getInstance().getPrefs().getInt("cityAreaId", 0));
    }

    @Test
    public void cityPickedFromTheListMovesTheMapThere() throws Exception {
        final MainActivity main = startAt(39.9087, 116.4600);
        assertTrue(HomeStandIns.idleUntil(() -> !markers(main).isEmpty(), 20000));

        main.findViewById(R.id.tv_location).performClick();
        Intent cityList = shadowOf(main).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), cityList.getComponent().getClassName());
        // Delivers RESULT_OK with the picked CityItem (id "2", a name and centre coordinates) to
        // the home, as if the list screen had returned it.
        shadowOf(main).receiveResult(cityList, Activity.RESULT_OK,
                new Intent().putExtra("picked_city", new CityItem("2", "上海", "31.2304", "121.4737")));

        // The city text changes as soon as the result is handled, before any wait.
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        // The markers must switch to branch 201 and drop 101.
        assertTrue(HomeStandIns.idleUntil(() -> branchIds(markers(main)).contains("201"), 20000));
        assertTrue(!branchIds(markers(main)).contains("101"));
    }

    @Test
    public void aCityListCutOffWhileRewrittenDoesNotStopTheHome() throws Exception {
        // a list synced earlier (its stamp kept) whose rewrite was cut off halfway
        RuntimeEnvironment.getApplication().getSharedPreferences("multi_city", 0).edit().putString("cityStamp", "a1").commit();
        // Reads the bundled city list by a path relative to the working directory, so the test has
        // to run from the module's root.
        byte[] list = Files.readAllBytes(Paths.get("src/main/assets/cities.json"));
        // Writes only the first half of the list's bytes to the "cities" file, a truncated file
        // like one whose rewrite stopped partway.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cities").toPath(),
                Arrays.copyOf(list, list.length / 2));
        // Even with the kept stamp and the truncated file, the home must still load markers and
        // show the located city.
        final MainActivity main = startAt(31.2397, 121.4998);

        assertTrue(HomeStandIns.idleUntil(() -> !markers(main).isEmpty(), 20000));
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
    }
}
