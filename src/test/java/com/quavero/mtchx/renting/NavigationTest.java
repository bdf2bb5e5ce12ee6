package com.quavero.mtchx.renting;

import android.content.Intent;

import com.amap.api.navi.AMapNavi;
import com.quavero.mtchx.ui.activity.GPSNavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * In-app navigation (declared in the manifest; the charging-station map hands it the start and end points): the
 * route is calculated once the engine is ready, then navigation starts.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void walkingNavigationStartsToTheDestination() {
        Intent intent = new Intent();
        intent.putExtra("mStartLat", 39.9087);
        intent.putExtra("mStartLng", 116.4600);
        intent.putExtra("mEndLat", 39.9150);
        intent.putExtra("mEndLng", 116.4700);
        intent.putExtra("mode", 1);
        Robolectric.buildActivity(GPSNavActivity.class, intent).setup();
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return AMapNavi.getInstance(RuntimeEnvironment.getApplication()).isNavigating();
            }
        });
    }
}
