package com.quavero.mtchx.renting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.RoutePoiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way to a destination (as a branch's guide opens it): once the phone is located, the driving route is searched and
 * drawn with the destination's marker.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePoiTest {
    /** The search's progress dialog has come and gone. */
    private static final RentingTestSupport.Condition SEARCHED = new RentingTestSupport.Condition() {
        public boolean met() {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof ProgressDialog && !d.isShowing();
        }
    };

    @Test
    public void theRouteToTheDestinationIsSearchedWhenLocated() {
        Intent intent = new Intent();
        intent.putExtra("carRoutePoi", "1");
        open(intent);
        assertFalse(ShadowToast.showedToast("驾车路线规划失败"));
        assertFalse(ShadowToast.showedToast("没有结果"));
    }

    @Test
    public void aWalkingRouteFoundIsKeptOnTheWalkingTab() {
        RoutePoiActivity activity = open(new Intent());
        TextView walk = (TextView) activity.findViewById(R.id.tv_walk);
        int chosen = activity.getResources().getColor(R.color.master_color);
        // a walk of about a kilometre: the walking route is found and stays chosen, the first time and again
        for (int i = 0; i < 2; i++) {
            walk.performClick();
            RentingTestSupport.waitFor(SEARCHED);
            assertEquals(chosen, walk.getCurrentTextColor());
        }
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.distance_too_far)));
    }

    /** The way to a place about a kilometre from the located phone, once its first search has ended. */
    private static RoutePoiActivity open(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeStandIns.setDeviceLocation(39.9087, 116.4600);
        intent.putExtra("endLat", "39.9150");
        intent.putExtra("endLng", "116.4700");
        RoutePoiActivity activity = Robolectric.buildActivity(RoutePoiActivity.class, intent).setup().get();
        RentingTestSupport.waitFor(SEARCHED);
        return activity;
    }
}
