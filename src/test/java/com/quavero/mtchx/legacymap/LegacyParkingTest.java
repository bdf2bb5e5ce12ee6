/*
 * Checks that ParkingBranchActivity, opened for vehicle "5001", draws the return branches the
 * server sends as two markers and that tapping one opens BranchDetalsActivity for that branch. A
 * signed-in server is started before each test and stopped after it through MapTestSupport, which
 * also closes any call-car hosts and clears the session values. The test waits for the markers and
 * reads their positions before it simulates the tap.
 */
package com.quavero.mtchx.legacymap;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.ParkingBranchActivity;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.BranchDetalsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Parking of the older generation: the return branches of the car's city on the map; a tap opens the branch. */
@RunWith(RobolectricTestRunner.class)
public class LegacyParkingTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a freshly started server with a session for this mobile, so no calls or
        // orders carry over from another test.
        server = MapTestSupport.startServer("13800000001");
    }

    @After
    public void tearDown() {
        MapTestSupport.stopServer(server);
    }

    @Test
    public void branchesOfTheCarsCityAreShownAndOpened() throws Exception {
        // The page asks the server for branches by this vehicle id; the markers come from that
        // answer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingBranchActivity.class)
                .putExtra("publishVehicleId", "5001");
        ParkingBranchActivity activity = Robolectric.buildActivity(ParkingBranchActivity.class, intent).setup().get();
        final AMap map = ((TextureMapView) activity.findViewById(R.id.map)).getMap();
        // waitFor polls for up to ten seconds, idling the main looper between checks, until both
        // markers are on the map.
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return map.getMapScreenMarkers().size() == 2;
            }
        });
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(39.9965, markers.get(1).getPosition().latitude, 1e-6);
        assertEquals(116.47, markers.get(1).getPosition().longitude, 1e-6);
        // performMarkerClick fires the map's marker-click listener as a tap would, which starts
        // the detail page.
        map.performMarkerClick(markers.get(1));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BranchDetalsActivity.class.getName(), opened.getComponent().getClassName());
        // The id passed must be that of the branch behind the tapped second marker, at 39.9965,
        // 116.47.
        assertEquals("102", opened.getStringExtra("location_branch_id"));
    }
}
