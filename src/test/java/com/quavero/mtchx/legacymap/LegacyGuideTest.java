/*
 * Tests the older guide screen, built from a fixed OrderBean whose pickup and return branches have
 * known coordinates. With the device located, the map must show four markers. The guide button
 * then opens a chooser dialog whose in-app choice starts GPSNavActivity from the device position
 * to the pickup branch, and an installed Baidu Map package adds a choice ahead of it. Without a
 * location, the button only shows the locate-failed toast. find walks the dialog's view tree to
 * reach the chooser's ListView.
 */
package com.quavero.mtchx.legacymap;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.GuideSelectActivity;
import com.quavero.mtchx.net.result.OrderBean;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.GPSNavActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The guide of the older generation: the way from where the user stands to the pickup branch, then navigation in the app. */
@RunWith(RobolectricTestRunner.class)
public class LegacyGuideTest {
    /**
     * The pickup branch is at 39.9087,116.46 and the return branch at 39.9965,116.47. Marker and
     * navigation assertions below compare against these values, so changing them means changing
     * those too.
     */
    private static final String ORDER = "{\"orderNo\":\"R1\",\"pickupBranchName\":\"国贸网点\",\"returnBranchName\":\"望京网点\","
            + "\"pickBranchLat\":39.9087,\"pickBranchLng\":116.46,\"returnBranchLat\":39.9965,\"returnBranchLng\":116.47,\"isSend\":0}";

    @Before
    public void setUp() {
        // Only the permission is granted here; each test decides whether a device location exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private GuideSelectActivity open() {
        // The order is parsed from ORDER and passed as the orderBean extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideSelectActivity.class)
                .putExtra("orderBean", new Gson().fromJson(ORDER, OrderBean.class));
        return Robolectric.buildActivity(GuideSelectActivity.class, intent).setup().get();
    }

    @Test
    public void wayToThePickupBranchIsShownAndNavigatedInTheApp() throws Exception {
        HomeStandIns.setDeviceLocation(39.95, 116.40);

        final GuideSelectActivity activity = open();
        assertEquals("国贸网点", ((TextView) activity.findViewById(R.id.guide_get_address)).getText().toString());
        assertEquals("望京网点", ((TextView) activity.findViewById(R.id.guide_send_address)).getText().toString());
        final AMap map = ((MapView) activity.findViewById(R.id.guide_map)).getMap();
        // the branches' markers and the route's two ends
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return map.getMapScreenMarkers().size() == 4;
            }
        });
        // Index 0 is the pickup branch marker, index 2 the route start at the device latitude
        // 39.95, and index 3 the route end at the pickup latitude 39.9087.
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals("国贸网点", markers.get(0).getTitle());
        assertEquals(39.95, markers.get(2).getPosition().latitude, 1e-6);
        assertEquals(39.9087, markers.get(3).getPosition().latitude, 1e-6);

        activity.findViewById(R.id.btn_to_guide).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser is a dialog, not an activity, so its list is found by searching the dialog's
        // decor view.
        ListView choices = find(chooser.getWindow().getDecorView(), ListView.class);
        // no map app on the phone: the only choice navigates in the app
        assertEquals(1, choices.getAdapter().getCount());
        // Position 0 is the only row here; the view argument is null, so only the position is
        // passed on.
        choices.performItemClick(null, 0, 0);
        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertEquals(GPSNavActivity.class.getName(), nav.getComponent().getClassName());
        // The start is the device latitude 39.95 and the end is the pickup branch from ORDER
        // (39.9087, 116.46). The default of 0 makes a missing extra fail the check.
        assertEquals(39.95, nav.getDoubleExtra("mStartLat", 0), 1e-6);
        assertEquals(39.9087, nav.getDoubleExtra("mEndLat", 0), 1e-6);
        assertEquals(116.46, nav.getDoubleExtra("mEndLng", 0), 1e-6);
    }

    @Test
    public void withOnlyBaiduMapOnThePhoneTheSecondChoiceNavigatesInTheApp() throws Exception {
        HomeStandIns.setDeviceLocation(39.95, 116.40);
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Registering a package named com.baidu.BaiduMap with the shadow package manager is how
        // the screen comes to see Baidu Map as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);

        final GuideSelectActivity activity = open();
        final AMap map = ((MapView) activity.findViewById(R.id.guide_map)).getMap();
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return map.getMapScreenMarkers().size() == 4;
            }
        });
        activity.findViewById(R.id.btn_to_guide).performClick();
        ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Baidu map, then navigation in the app
        assertEquals(2, choices.getAdapter().getCount());
        // Position 1 is the in-app choice, which comes after Baidu Map.
        choices.performItemClick(null, 1, 1);
        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertEquals(GPSNavActivity.class.getName(), nav.getComponent().getClassName());
        assertEquals(39.9087, nav.getDoubleExtra("mEndLat", 0), 1e-6);
    }

    @Test
    public void guideBeforeTheUserIsLocatedIsRefused() throws Exception {
        // No setDeviceLocation call here, so the screen has no position when the button is
        // pressed.
        GuideSelectActivity activity = open();
        activity.findViewById(R.id.btn_to_guide).performClick();
        assertEquals(activity.getString(R.string.locate_failed), ShadowToast.getTextOfLatestToast());
        // Refused means a toast only; no navigation activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Depth-first search that checks the view itself before its children in order and returns the
     * first view of the given type, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
