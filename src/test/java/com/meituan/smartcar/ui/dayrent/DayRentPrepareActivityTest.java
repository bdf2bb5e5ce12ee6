/*
 * Checks the waiting page for a booked day-rent car. setUp books an order through
 * DayRentTestSupport before any screen exists. The paid test then pays it: it asks ORDER_PAY for a
 * payNo and marks that payNo paid in the rental server state. open() starts DayRentPrepareActivity
 * from the home screen with that order number. Order states are read back from the rental server
 * state: 1 for the booked order, 2 once started and 7 once cancelled.
 */
package com.meituan.smartcar.ui.dayrent;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braretix.net.callback.JsonCallback;
import com.meituan.smartcar.model.response.AppointmentCarBean;
import com.meituan.smartcar.ui.activity.TakePhotoUseCarActivity;
import com.meituan.smartcar.ui.dayrent.prepare.DayRentPrepareActivity;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waiting for a booked day-rent car (declared in the manifest; its caller, the booking screen, starts it by order number):
 * the order is loaded from GET_DAY_UNSTART_ORDER; once paid the car waits at the branch and "start using" opens the
 * photo screen for that order after the confirm dialog, from which the order starts; a paid order can't be cancelled
 * (the server's message is shown); an unpaid one is cancelled and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DayRentPrepareActivityTest {
    private HomeStandIns standIns;
    private String orderNo;
    /**
     * Filled in by the ORDER_PAY callback; pay() waits until it is non-null before marking it
     * paid.
     */
    private String payNo;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        standIns.signIn("13800000001");
        // Booking in setUp means every test has a fresh order, left unpaid unless the test pays
        // it.
        orderNo = DayRentTestSupport.book();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void paidOrderWaitsAtTheBranchAndStartsWithPhotos() throws Exception {
        pay();
        DayRentPrepareActivity page = open();
        final TextView state = (TextView) page.findViewById(R.id.tv_prepare_state);
        assertTrue(HomeStandIns.idleUntil(() -> "车辆已就位".equals(state.getText().toString()), 10000));
        assertEquals("京A12345", ((TextView) page.findViewById(R.id.tv_car_no)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_bottom_btn).getVisibility());

        // a paid order is not cancelled: the server's refusal is shown and the page stays
        page.findViewById(R.id.tv_cancel).performClick();
        // On this dialog dialog_cancel is the button that confirms cancelling; the server refuses
        // it for a paid order.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(HomeStandIns.idleUntil(() -> "当前订单不能取消".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(page.isFinishing());
        // The refused cancel leaves the order at status 1.
        assertEquals(1, standIns.rental.getOrder(orderNo).get("status").getAsInt());

        // Running pending main-thread work lets the next tap be taken.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.btn_start_use_car).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.dialog_ok).performClick();
        ShadowActivity.IntentForResult photos = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TakePhotoUseCarActivity.class.getName(), photos.intent.getComponent().getClassName());
        // The photo screen must be started with request code 0x1001, the code under which the page
        // receives its result.
        assertEquals(0x1001, photos.requestCode);
        // The appointment parcel must carry this order and vehicle 5001, because the photo screen
        // starts the order from it.
        AppointmentCarBean appointment = photos.intent.getParcelableExtra("appointBean");
        assertEquals(orderNo, appointment.getOrderNo());
        assertEquals("5001", appointment.getPublishVehId());

        // the photos skipped, the paid order starts
        TakePhotoUseCarActivity taking = Robolectric.buildActivity(TakePhotoUseCarActivity.class, photos.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        taking.findViewById(R.id.ll_skip).performClick();
        // dialog_cancel on the skip dialog goes on with skipping, which starts the order, so the
        // status becomes 2.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(HomeStandIns.idleUntil(taking::isFinishing, 10000));
        assertEquals(2, standIns.rental.getOrder(orderNo).get("status").getAsInt());
    }

    @Test
    public void unpaidOrderIsCancelled() throws Exception {
        DayRentPrepareActivity page = open();
        final TextView state = (TextView) page.findViewById(R.id.tv_prepare_state);
        // An unpaid order shows the preparing state and keeps the car info hidden.
        assertTrue(HomeStandIns.idleUntil(() -> "车辆准备中".equals(state.getText().toString()), 10000));
        assertEquals(View.GONE, page.findViewById(R.id.layout_car_info).getVisibility());

        page.findViewById(R.id.tv_cancel).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The labels show the buttons' roles are crossed: dialog_ok keeps the order, and
        // dialog_cancel confirms the cancellation.
        assertEquals("暂不取消", ((TextView) ask.findViewById(R.id.dialog_ok)).getText().toString());
        TextView yes = (TextView) ask.findViewById(R.id.dialog_cancel);
        assertEquals("确定取消", yes.getText().toString());
        yes.performClick();
        assertTrue(HomeStandIns.idleUntil(page::isFinishing, 10000));
        // Cancelling moves the order to status 7, and the page finishes with the success toast.
        assertEquals(7, standIns.rental.getOrder(orderNo).get("status").getAsInt());
        assertEquals(page.getString(R.string.cancel_success), ShadowToast.getTextOfLatestToast());
    }

    private DayRentPrepareActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The order number and 0 are what the page is started with; the intent actually sent is
        // then used to build it.
        DayRentPrepareActivity.start(main, orderNo, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DayRentPrepareActivity.class, open).setup().get();
    }

    /** The order is paid outside the app (the pay screen's channel), as the payment platform reports it. */
    private void pay() throws Exception {
        Map<String, String> request = new HashMap<>();
        request.put("userId", ServerApi.userId);
        request.put("token", ServerApi.token);
        request.put("orderNo", orderNo);
        // payType "1" is the channel this payment request uses.
        request.put("payType", "1");
        RentalApplication.getInstance().getNetManager().getData(ServerApi.Api.ORDER_PAY, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                // The payNo is read from the rental server state once ORDER_PAY answers, because
                // the callback's own result is not used.
                payNo = standIns.rental.getOrder(orderNo).get("payNo").getAsString();
            }
        });
        assertTrue(HomeStandIns.idleUntil(() -> payNo != null, 10000));
        // markPaid must accept the payNo, so the order counts as paid before the page loads it.
        assertTrue(standIns.rental.markPaid(payNo));
    }
}
