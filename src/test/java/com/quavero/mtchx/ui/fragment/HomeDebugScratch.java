package com.quavero.mtchx.ui.fragment;

import android.widget.TextView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeDebugScratch {
    @Test
    public void debug() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        HomeStandIns s = HomeStandIns.start();
        RentalApplication.getInstance().getPrefs().edit().putString("map_lat", "39.9087").putString("map_lng", "116.46").commit();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 10; i++) {
            HomeStandIns.idleUntil(() -> false, 1000);
            System.out.println("DBG city=" + ((TextView) main.findViewById(R.id.tv_location)).getText() + " markers=" + MapFragmentTest.markers(main).size()
              + " cityAreaId=" + RentalApplication.getInstance().getPrefs().getInt("cityAreaId", -1)
              + " server=" + System.getProperty("mtchx.server"));
        }
        s.stop();
    }
}
