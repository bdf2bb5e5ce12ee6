/*
 * Checks the day-rent booking screen, opened through launch() from the home screen. setUp saves a
 * last map position beside one branch, and city 1, so the nearest branch is that one. The pickup
 * branch is changed on SelectBranchActivity, and its result is handed back by hand. The price and
 * day count follow the return date chosen in the picker dialog, and reserving opens the prepaid
 * order. The booked order's days and branchId are then read from the rental server state. A second
 * user, who is not verified, gets the verify dialog instead.
 */
package com.meituan.smartcar.ui.dayrent;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.meituan.smartcar.model.response.ReturnCarBranchData;
import com.meituan.smartcar.ui.activity.SelectBranchActivity;
import com.meituan.smartcar.ui.dayrent.orderdetail.PrepayOrderDetailActivity;
import com.meituan.smartcar.ui.fragment.HintAuthDialogFragment;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.CityConfig;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking a car by the day (declared in the manifest; nothing in the tree starts it, launch() is its entry): the nearest
 * branch's car and the booking rules come from GET_PREPARE_CONDITION, another pickup branch is picked on the branch map
 * (SelectBranchActivity), the return time is picked in the date picker, the
 * price follows the days (GET_DAY_RENT_MONEY), and after accepting the terms the booking (INSERT_DAY_RENT_ORDER) opens
 * the prepaid order. An unverified user is refused: the "verify first" dialog shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class DayRentReserveActivityTest {
    private HomeStandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        // the last map position, as the home map stores it: beside 国贸网点
        RentalApplication.getInstance().getPrefs().edit().putString("map_lat", "39.9080").putString("map_lng", "116.4590")
                .putInt(CityConfig.KEY_CITY_ID, 1).commit();
        HomeStandIns.setDeviceLocation(39.9080, 116.4590);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void carIsBookedForThePickedDays() throws Exception {
        // This user books successfully; the second test signs in a different, unverified user.
        standIns.signIn("13800000001");
        final DayRentReserveActivity page = open();
        final TextView branch = (TextView) page.findViewById(R.id.tv_branch_name);
        assertEquals("国贸网点", branch.getText().toString());
        // take the car at 望京网点, picked on the branch map
        page.findViewById(R.id.rl_branch).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        SelectBranchActivity select = Robolectric.buildActivity(SelectBranchActivity.class, pick.intent).setup().get();
        AMap map = ((TextureMapView) ((ZCMapView) select.findViewById(R.id.zc_map_view)).getMapViewAdapter()).getMap();
        assertTrue(HomeStandIns.idleUntil(() -> map.getMapScreenMarkers().size() == 2, 15000));
        // The first marker is the starting value, so the loop only has to replace it with the one
        // whose branchId is "102".
        Marker wangjing = map.getMapScreenMarkers().get(0);
        for (Marker marker : map.getMapScreenMarkers()) {
            wangjing = "102".equals(((ReturnCarBranchData.BranchListBean) marker.getObject()).getBranchId()) ? marker : wangjing;
        }
        final Marker picked = wangjing;
        assertTrue(HomeStandIns.idleUntil(() -> {
            map.performMarkerClick(picked);
            return select.findViewById(R.id.ll_car_detail).getVisibility() == View.VISIBLE;
        }, 10000));
        select.findViewById(R.id.tv_guide).performClick();
        // The picker's result is passed to the booking page by hand, because the two activities
        // are built separately and nothing routes it between them.
        shadowOf(page).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("望京网点", branch.getText().toString());
        final TextView days = (TextView) page.findViewById(R.id.tv_day_num);
        assertEquals("1天", days.getText().toString());
        final TextView price = (TextView) page.findViewById(R.id.tv_count);
        // One day costs 300.00, the price for the default single day.
        assertTrue(HomeStandIns.idleUntil(() -> "300.00".equals(price.getText().toString()), 10000));

        // return one day later: the picker's second day, its first time
        page.findViewById(R.id.date_end_view).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_date)).setValue(1);
        picker.findViewById(R.id.btn_picker_confirm).performClick();
        assertFalse(picker.isShowing());
        assertEquals("2天", days.getText().toString());
        // Two days double the price: 2 × 300.00 = 600.00.
        assertTrue(HomeStandIns.idleUntil(() -> "600.00".equals(price.getText().toString()), 10000));

        // the terms must be accepted first
        assertFalse(page.findViewById(R.id.btn_reserve).isEnabled());
        page.findViewById(R.id.cb_rent_clause).performClick();
        assertTrue(page.findViewById(R.id.btn_reserve).isEnabled());
        page.findViewById(R.id.btn_reserve).performClick();
        assertTrue(HomeStandIns.idleUntil(page::isFinishing, 10000));
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(PrepayOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order number comes from the intent that opens the prepaid order, and is used to look
        // the order up in the rental server state.
        JsonObject booked = standIns.rental.getOrder(order.getStringExtra("orderNo"));
        assertEquals(2, booked.get("days").getAsInt());
        assertEquals(102, booked.get("branchId").getAsInt());
    }

    @Test
    public void unverifiedUserIsAskedToVerify() throws Exception {
        standIns.signIn("13900000077");
        final DayRentReserveActivity page = open();
        page.findViewById(R.id.cb_rent_clause).performClick();
        page.findViewById(R.id.btn_reserve).performClick();
        // The dialog fragment is found by its simple class name, the tag the page shows it under;
        // the test polls until it is added.
        assertTrue(HomeStandIns.idleUntil(() -> page.getSupportFragmentManager()
                .findFragmentByTag(HintAuthDialogFragment.class.getSimpleName()) != null, 10000));
        // Running pending work lets the fragment create its dialog before the test reads the
        // message.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((HintAuthDialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag(HintAuthDialogFragment.class.getSimpleName())).getDialog();
        assertEquals("请先完成实名认证", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertFalse(page.isFinishing());
    }

    /**
     * Launches the page for city 1 with the city name, builds it from the intent that was sent,
     * and waits until the car name loads. The car name is filled only after the prepare condition
     * has answered.
     */
    private DayRentReserveActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DayRentReserveActivity.launch(main, 1, "北京");
        Intent open = shadowOf(main).getNextStartedActivity();
        final DayRentReserveActivity page = Robolectric.buildActivity(DayRentReserveActivity.class, open).setup().get();
        final TextView car = (TextView) page.findViewById(R.id.tv_car_name);
        assertTrue(HomeStandIns.idleUntil(() -> car.getText().length() > 0, 10000));
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
