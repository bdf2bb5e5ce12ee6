/*
 * Robolectric test that adds a SupportMapFragment to a real activity, takes its MTMap and drives
 * it against a FakeTencentEngine that the shadow map view reads from a static field. Calls on the
 * map are checked by reading the engine's markers, and events fired through the engine are checked
 * by what the map's listeners receive. setUp must run first in each test so that the engine being
 * inspected is the one the map talks to.
 */
package com.sankuai.meituan.mapsdk.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's map screen (SupportMapFragment → MapView → Tencent adapter, the map type chosen by
 * config) over a stand-in for Tencent's native engine: markers for the given data, marker clicks
 * answered with the data, camera moves reported in the SDK's own types.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowTencentMapView.class,
        instrumentedPackages = "com.tencent.tencentmap.mapsdk.maps")
public class MapScreenTest {
    private FakeTencentEngine engine;

    @Before
    public void setUp() {
        engine = new FakeTencentEngine();
        // The field is static, so a fresh engine is put in before each test; the marker counts
        // asserted below then start from zero.
        ShadowTencentMapView.engine = engine;
    }

    @Test
    public void showsMarkersForTheDataAndAnswersClicksAndCameraMoves() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportMapFragment fragment = new SupportMapFragment();
        // commitNow runs the transaction at once, so the fragment is attached before getMap is
        // called on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        MTMap map = fragment.getMap();
        assertEquals(1, fragment.getAdapter().getMapType());

        String[] stations = {"north gate", "south gate"};
        LatLng[] points = {new LatLng(39.91, 116.40), new LatLng(39.88, 116.41)};
        for (int i = 0; i < stations.length; i++) {
            Marker marker = map.addMarker(new MarkerOptions().position(points[i]).anchor(0.5f, 1f));
            // The station name rides on the marker, so the click listener can return the very same
            // string object that assertSame checks.
            marker.setObject(stations[i]);
        }
        assertEquals(2, engine.markers.size());
        // Index 1 holds 39.88, the second point added, so the engine keeps markers in the order
        // they were added.
        assertEquals(39.88, engine.markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(2, map.getMapScreenMarkers().size());

        final List<Object> clicked = new ArrayList<>();
        map.setOnMarkerClickListener(new MTMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                clicked.add(marker.getObject());
                // Returning true reports the click as handled; the engine's click call below is
                // asserted to return true.
                return true;
            }
        });
        // Clicking the engine's second marker must reach the listener as the SDK marker carrying
        // "south gate".
        assertTrue(engine.click(engine.markers.get(1)));
        assertEquals(1, clicked.size());
        assertSame(stations[1], clicked.get(0));

        final List<CameraPosition> moves = new ArrayList<>();
        map.setOnCameraChangeListener(new MTMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // Only finished moves are recorded, so one moveCamera is expected to add exactly
                // one entry.
                moves.add(position);
            }
        });
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(points[0], 15));
        assertEquals(1, moves.size());
        assertEquals(points[0], moves.get(0).target);
        // Zoom 15 passed as an int comes back as the float 15, compared with no tolerance.
        assertEquals(15f, moves.get(0).zoom, 0f);
        assertNotNull(map.getCameraPosition());
        assertEquals(points[0], map.getMapCenter());
    }

    @Test
    public void cameraMovedToNoPositionOrBoundsStaysWhereItIs() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportMapFragment fragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        MTMap map = fragment.getMap();
        LatLng station = new LatLng(39.91, 116.40);
        // Sets a known camera, centred on the station at zoom 15, which the null updates below
        // must leave unchanged.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(station, 15));

        // a camera position not known yet (none saved) leaves the camera where it is
        map.moveCamera(CameraUpdateFactory.newCameraPosition(null));
        assertEquals(station, map.getMapCenter());
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        // and so do no bounds to fit
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(null, 50));
        assertEquals(station, map.getMapCenter());
    }
}
