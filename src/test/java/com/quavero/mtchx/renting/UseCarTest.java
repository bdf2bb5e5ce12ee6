package com.quavero.mtchx.renting;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.smartcar.model.response.AppointmentCarBean;
import com.meituan.smartcar.ui.activity.StartUseCarActivity;
import com.meituan.smartcar.ui.activity.TakePhotoUseCarActivity;
import com.meituan.smartcar.ui.fragment.HintAuthDialogFragment;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.R;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.UseCarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cars of a branch as the map opens them, booking one (an order is created), the booked car, and starting to use it.
 */
@RunWith(RobolectricTestRunner.class)
public class UseCarTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = RentingTestSupport.startServer();
        RentingTestSupport.login(server);
    }

    @After
    public void tearDown() {
        RentingTestSupport.stopServer(server);
    }

    static Intent branchIntent() {
        Intent intent = new Intent();
        intent.putExtra("isNear", 1);
        intent.putExtra("branchId", "101");
        intent.putExtra("clickLat", "39.9087");
        intent.putExtra("clickLng", "116.4600");
        intent.putExtra("branchLat", "39.9087");
        intent.putExtra("branchLng", "116.4600");
        intent.putExtra("city_id", 1);
        return intent;
    }

    /** Opens the cars of branch 101 in UseCarActivity and taps to book the first. */
    private static UseCarActivity tapToBookFirstCar() {
        final UseCarActivity activity = Robolectric.buildActivity(UseCarActivity.class, branchIntent()).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_usercar);
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
            }
        });
        activity.findViewById(R.id.bt_by_car).performClick();
        return activity;
    }

    /** Books the first car of branch 101 through UseCarActivity; returns the booked screen's intent. */
    static Intent bookFirstCar() {
        final UseCarActivity activity = tapToBookFirstCar();
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return okButton() != null;
            }
        });
        okButton().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartUseCarActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The OK button of the booking dialog that is showing (the order's message). */
    static android.view.View okButton() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialog_ok) != null) {
                return d.findViewById(R.id.dialog_ok);
            }
        }
        return null;
    }

    @Test
    public void carsAreShownAndBookingOneCreatesTheOrder() {
        Intent next = bookFirstCar();
        String orderNo = next.getStringExtra("orderNo");
        assertNotNull(orderNo);
        assertEquals(1, server.getOrder(orderNo).get("status").getAsInt());
    }

    @Test
    public void anUnverifiedUserIsAskedToVerifyInsteadOfBooking() {
        String[] session = server.login("13900000031"); // a new user: no papers sent
        ServerApi.userId = session[0];
        ServerApi.token = session[1];
        final UseCarActivity activity = tapToBookFirstCar();
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return activity.getSupportFragmentManager().findFragmentByTag(HintAuthDialogFragment.class.getSimpleName()) != null;
            }
        });
        Dialog hint = ((HintAuthDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(HintAuthDialogFragment.class.getSimpleName())).getDialog();
        assertEquals("请先完成实名认证", ((TextView) hint.findViewById(R.id.tv_dialog_message)).getText().toString());
    }

    @Test
    public void theBookedCarIsShownAndUsingItGoesOnToThePhotos() {
        Intent next = bookFirstCar();
        final StartUseCarActivity booked = Robolectric.buildActivity(StartUseCarActivity.class, next).setup().get();
        final TextView carNo = (TextView) booked.findViewById(R.id.tv_car_no);
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return !TextUtils.isEmpty(carNo.getText());
            }
        });
        booked.findViewById(R.id.btn_start_use).performClick();
        Intent photos = shadowOf(booked).getNextStartedActivity();
        assertEquals(TakePhotoUseCarActivity.class.getName(), photos.getComponent().getClassName());
        AppointmentCarBean bean = photos.getParcelableExtra("appointBean");
        assertEquals(next.getStringExtra("orderNo"), bean.getOrderNo());
        assertTrue(booked.isFinishing());
    }
}
