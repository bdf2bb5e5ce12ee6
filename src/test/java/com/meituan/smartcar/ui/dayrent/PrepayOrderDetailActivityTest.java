package com.meituan.smartcar.ui.dayrent;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.meituan.smartcar.model.response.CouponBean;
import com.meituan.smartcar.ui.activity.CouponActivity;
import com.meituan.smartcar.ui.dayrent.orderdetail.PrepayOrderDetailActivity;
import com.quavero.mtchx.R;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The prepaid day-rent order (declared in the manifest; its caller, day-rent booking, is not built): a booked, unpaid
 * order is shown from the server (GET_PREORDER_DETAILS), goes to payment after the risk check (PAY_ORDER_VALIDATE), and is
 * cancelled after the confirm dialog (ORDER_CANCEL), which closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepayOrderDetailActivityTest {
    private HomeStandIns standIns;
    private String orderNo;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        standIns.signIn("13800000001");
        orderNo = DayRentTestSupport.book();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void unpaidOrderIsShownAndCancelled() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrepayOrderDetailActivity.start(main, orderNo, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        final PrepayOrderDetailActivity detail = Robolectric.buildActivity(PrepayOrderDetailActivity.class, open).setup().get();
        final TextView state = (TextView) detail.findViewById(R.id.tv_preorder_state);
        // An empty state label means the GET_PREORDER_DETAILS answer has not been bound yet; the
        // checks below would otherwise read a blank.
        assertTrue(HomeStandIns.idleUntil(() -> state.getText().length() > 0, 10000));
        assertEquals(detail.getString(R.string.str_preorder_unpay), state.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_preorder_no)).getText().toString().contains(orderNo));

        // The pay button first runs the risk check, and the payment screen is started only after
        // its answer; hence the wait for a queued intent.
        detail.findViewById(R.id.btn_preorder_cost_ensure).performClick();
        // peek leaves the intent queued, so the next line can still take it and check its target
        // and extras.
        assertTrue(HomeStandIns.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000));
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.quavero.mtchx.ui.activity.RechargePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderNo, pay.getExtras().getString("orderNo"));

        // Drains the main looper so any posts left from the pay step run before the cancel flow
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        // tv_right only opens the confirm dialog; nothing is sent to the server until dialog_ok is
        // clicked.
        detail.findViewById(R.id.tv_right).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.dialog_ok).performClick();
        assertTrue(HomeStandIns.idleUntil(() -> standIns.rental.getOrder(orderNo).get("status").getAsInt() != 0, 10000));
        assertTrue(HomeStandIns.idleUntil(detail::isFinishing, 10000));
    }

    @Test
    public void payTappedBeforeTheOrderHasLoadedDoesNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrepayOrderDetailActivity.start(main, orderNo, 0);
        // resumed, its details not in yet
        PrepayOrderDetailActivity detail = Robolectric.buildActivity(PrepayOrderDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).create().start().postCreate(null).resume().get();
        // With no details loaded, the click must queue no intent at all: neither the risk check's
        // follow-up nor the payment screen.
        detail.findViewById(R.id.btn_preorder_cost_ensure).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // the details come in before the test ends, so their answer reaches no later test
        final TextView state = (TextView) detail.findViewById(R.id.tv_preorder_state);
        assertTrue(HomeStandIns.idleUntil(() -> state.getText().length() > 0, 10000));
    }

    @Test
    public void droppingAChosenCouponPaysTheFullPrepay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrepayOrderDetailActivity.start(main, orderNo, 0);
        final PrepayOrderDetailActivity detail = Robolectric.buildActivity(PrepayOrderDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final TextView state = (TextView) detail.findViewById(R.id.tv_preorder_state);
        assertTrue(HomeStandIns.idleUntil(() -> state.getText().length() > 0, 10000));
        String prepay = standIns.rental.getOrder(orderNo).get("prepay").getAsString();
        // a coupon of 10 is chosen, then the picker is opened again and "no coupon" chosen
        CouponBean coupon = new CouponBean();
        // isUse "1" with value 10 and code 7 is a chosen coupon. The second bean, with isUse "0",
        // is the picker's no-coupon answer that must replace it.
        coupon.setIsUse("1");
        coupon.setValue("10");
        coupon.setCode(7);
        pickCoupon(detail, coupon);
        CouponBean none = new CouponBean();
        none.setIsUse("0");
        pickCoupon(detail, none);

        detail.findViewById(R.id.btn_preorder_cost_ensure).performClick();
        assertTrue(HomeStandIns.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000));
        Intent pay = shadowOf(detail).getNextStartedActivity();
        // After the coupon is dropped, the code extra must be emptied and the money must equal the
        // full prepay, within 0.001.
        assertEquals("", pay.getExtras().getString("couponCode"));
        assertEquals(Double.parseDouble(prepay), Double.parseDouble(pay.getExtras().getString("money")), 0.001);
    }

    /**
     * Runs one round of the coupon picker. It drains the main looper, clicks the coupon row and
     * checks that CouponActivity was started for a result. It then hands the bean back as the
     * "coupon" extra with result code 1.
     */
    private static void pickCoupon(PrepayOrderDetailActivity detail, CouponBean coupon) {
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.rl_preorder_coupon_item).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CouponActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(detail).getNextStartedActivity(); // the picker's start is listed with the plain starts too
        // receiveResult finds the pending request by its intent, so picker.intent itself must be
        // passed back.
        shadowOf(detail).receiveResult(picker.intent, 1, new Intent().putExtra("coupon", coupon));
    }
}
