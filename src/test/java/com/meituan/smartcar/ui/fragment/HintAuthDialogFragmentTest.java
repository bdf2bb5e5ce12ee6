package com.meituan.smartcar.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.meituan.smartcar.ui.activity.IdCardAuthActivity;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.UseCarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "verify first" dialog the booking screen shows when the server refuses an unverified user: its button opens the
 * ID-card verification.
 */
@RunWith(RobolectricTestRunner.class)
public class HintAuthDialogFragmentTest {
    private HomeStandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void okOpensTheVerification() throws Exception {
        // a new user (no papers sent) at 国贸, as the splash leaves the home screen: "use a car now", then book the first car
        standIns.signIn("13900000031");
        RentalApplication.getInstance().getPrefs().edit().putString("map_lat", "39.9101").putString("map_lng", "116.4587").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView city = (TextView) main.findViewById(R.id.tv_location);
        assertTrue(HomeStandIns.idleUntil(() -> "北京".equals(city.getText().toString()), 20000));
        MenuTestSupport.tap(main.findViewById(R.id.bt_use_car));
        Intent opened = shadowOf(main).getNextStartedActivity();
        final UseCarActivity useCar = Robolectric.buildActivity(UseCarActivity.class, opened).setup().get();
        final ViewPager cars = (ViewPager) useCar.findViewById(R.id.vp_usercar);
        assertTrue(HomeStandIns.idleUntil(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > 0, 10000));
        MenuTestSupport.tap(useCar.findViewById(R.id.bt_by_car));
        final String tag = HintAuthDialogFragment.class.getSimpleName();
        assertTrue(HomeStandIns.idleUntil(() -> useCar.getSupportFragmentManager().findFragmentByTag(tag) != null, 10000));
        Dialog dialog = ((HintAuthDialogFragment) useCar.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();

        MenuTestSupport.tap(dialog.findViewById(R.id.dialog_ok));
        assertEquals(IdCardAuthActivity.class.getName(), shadowOf(useCar).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
