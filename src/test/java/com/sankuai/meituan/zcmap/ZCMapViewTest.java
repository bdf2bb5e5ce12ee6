/*
 * Inflates fragment_map_hour to get a ZCMapView the way screens do, calls onCreate, and reaches
 * through its adapter to the AMap. The assertions then read real map state: markers on screen and
 * the camera target. Each test acts through ZCMapView's own API and checks either what the AMap
 * shows or what a listener received. Callbacks delivered through the main looper run only when the
 * test idles it. The fields receive listener results and start fresh per test, since JUnit builds
 * a new instance for each test.
 */
package com.sankuai.meituan.zcmap;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.sankuai.meituan.zcmap.map.ZCMapView;
import com.sankuai.meituan.zcmap.map.listener.CameraChangeListener;
import com.sankuai.meituan.zcmap.map.listener.MarkerClickListener;
import com.sankuai.meituan.zcmap.map.listener.RouteSearchListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's map (ZCMapView, default map type: AMap): markers for the data it is given, marker taps and camera moves reach
 * the screen's listeners, a route search draws the route and tells the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ZCMapViewTest {
    private Activity activity;
    private ZCMapView map;
    private AMap aMap;
    private Object clicked;
    private LatLng settledAt;
    private boolean walkRouteFound;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the screens have it: from a layout
        map = (ZCMapView) View.inflate(activity, com.quavero.mtchx.R.layout.fragment_map_hour, null).findViewById(com.quavero.mtchx.R.id.map);
        // onCreate must run before getMap is asked for the AMap that the tests inspect.
        map.onCreate(null);
        // The cast requires the default map type's adapter to be a TextureMapView; any other
        // adapter throws ClassCastException here.
        aMap = ((TextureMapView) map.getMapViewAdapter()).getMap();
    }

    @Test
    public void markerTapsReachTheScreenWithTheMarkersData() {
        map.setOnMarkerClickListener(new MarkerClickListener() {
            @Override
            public void onMarkerClick(Object data) {
                clicked = data;
            }
        }, false);
        map.addMarker(new LatLng(39.9087, 116.4600), new View(activity), 0.5f, 1f, "branch 101");
        map.addMarker(new LatLng(39.9965, 116.4700), new View(activity), 0.5f, 1f, "branch 102");

        assertEquals(2, aMap.getMapScreenMarkers().size());
        // Index 1 is the second marker added, so the listener must receive its data object "branch
        // 102", not the marker.
        aMap.performMarkerClick(aMap.getMapScreenMarkers().get(1));
        assertEquals("branch 102", clicked);

        map.clearMap();
        // clearMap must remove every marker, leaving the AMap's on-screen list empty.
        assertTrue(aMap.getMapScreenMarkers().isEmpty());
    }

    @Test
    public void locationTipComesBackAfterTheMapIsCleared() {
        // as the home map has it: the location shown, the branches reloaded (map cleared), the next fix shown
        map.showLocation(new LatLng(39.9087, 116.4600));
        map.clearMap();
        map.showLocation(new LatLng(39.9090, 116.4603));

        // After clearMap, showLocation must add the location marker again. There must be exactly
        // one marker, at the second fix's latitude 39.9090 rather than the first fix's 39.9087.
        assertEquals(1, aMap.getMapScreenMarkers().size());
        assertEquals(39.9090, aMap.getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void cameraMovesReachTheScreenWhereTheySettle() {
        map.setOnCameraChangeListener(new CameraChangeListener() {
            @Override
            public void onCameraChange(LatLng latLng) {
            }

            @Override
            public void onCameraChangeFinish(LatLng latLng) {
                settledAt = latLng;
            }
        });
        map.animateCamera(new LatLng(31.2304, 121.4737), 16f);
        // Without idling the main looper, the finish callback has not run and settledAt is still
        // null.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new LatLng(31.2304, 121.4737), settledAt);
    }

    @Test
    public void walkingRouteIsDrawnAndReported() {
        map.setOnRouteSearchListener(new RouteSearchListener() {
            @Override
            public void onDriveRouteFound() {
            }

            @Override
            public void onWalkRouteFound() {
                walkRouteFound = true;
            }

            @Override
            public void onWalkNoRoute() {
            }

            @Override
            public void onDriveNoRoute() {
            }

            @Override
            public void onWalkRouteFailed(int errorCode, String errorMsg) {
            }

            @Override
            public void onDriveRouteFailed(int errorCode, String errorMsg) {
            }
        });
        // Route type 1 must end in the walk callbacks, and idling the looper lets that result
        // arrive.
        map.searchRoute(1, new LatLng(39.9087, 116.4600), new LatLng(39.9965, 116.4700));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(walkRouteFound);
        // the route's start and end are on the map, and the camera is over the route
        assertEquals(2, aMap.getMapScreenMarkers().size());
        // Two markers mark the start and end. The camera target sits at the latitude midpoint,
        // (39.9087 + 39.9965) / 2 = 39.9526.
        assertEquals((39.9087 + 39.9965) / 2, aMap.getCameraPosition().target.latitude, 1e-9);
    }
}
