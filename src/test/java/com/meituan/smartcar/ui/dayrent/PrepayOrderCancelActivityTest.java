package com.meituan.smartcar.ui.dayrent;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braretix.net.callback.JsonCallback;
import com.meituan.smartcar.ui.dayrent.orderdetail.PrepayOrderCancelActivity;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.CancelPreorderRequest;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cancelled prepaid day-rent order (declared in the manifest; nothing in the tree starts it): a booking cancelled at
 * the server (ORDER_CANCEL, as the prepaid order's page sends it) is shown from GET_ORDER_DETAILS as cancelled, with its
 * number, booked term and price lines; a car that was never dispatched leaves the fee panel hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepayOrderCancelActivityTest {
    private HomeStandIns standIns;
    private String orderNo;
    /**
     * Set only from the cancel callback; setUp waits on it so the page is never opened while the
     * order is still open on the server.
     */
    private boolean cancelled;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        standIns.signIn("13800000001");
        orderNo = DayRentTestSupport.book();
        CancelPreorderRequest cancel = new CancelPreorderRequest();
        // User id and token are read from ServerApi after signIn, so the cancel goes out for the
        // signed-in session.
        cancel.setUserId(ServerApi.userId);
        cancel.setToken(ServerApi.token);
        cancel.setOrderNo(orderNo);
        RentalApplication.getInstance().getNetManager().getData(ServerApi.Api.ORDER_CANCEL, cancel, new JsonCallback<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object result, Call call, Response response) {
                        cancelled = true;
                    }
                });
        assertTrue(HomeStandIns.idleUntil(() -> cancelled, 10000));
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void cancelledOrderIsShown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // start only fires an intent from main, which Robolectric records instead of launching.
        // The next line takes that intent and builds the page from it, extras included; 7 is
        // passed as it stands.
        PrepayOrderCancelActivity.start(main, orderNo, 7);
        Intent open = shadowOf(main).getNextStartedActivity();
        PrepayOrderCancelActivity page = Robolectric.buildActivity(PrepayOrderCancelActivity.class, open).setup().get();
        final TextView number = (TextView) page.findViewById(R.id.tv_preorder_no);
        // Waiting for the number to match shows the details answer has arrived. The checks below
        // therefore read loaded views rather than the layout's defaults.
        assertTrue(HomeStandIns.idleUntil(() -> orderNo.equals(number.getText().toString()), 10000));
        assertEquals(page.getString(R.string.status_cancel), ((TextView) page.findViewById(R.id.tv_preorder_state)).getText().toString());
        // Only the separator between start and end is checked, so the exact date format can change
        // without breaking the test.
        assertTrue(((TextView) page.findViewById(R.id.tv_preorder_time)).getText().toString().contains(" 至 "));
        String prepay = standIns.rental.getOrder(orderNo).get("prepay").getAsString();
        String payment = ((TextView) page.findViewById(R.id.tv_preorder_payment)).getText().toString();
        assertEquals(String.valueOf(Double.parseDouble(prepay)) + page.getString(R.string.cny_unit), payment);
        // The order was cancelled before any car was dispatched, so the fee panel must stay GONE.
        assertEquals(View.GONE, page.findViewById(R.id.el_preorder_fee).getVisibility());
    }
}
