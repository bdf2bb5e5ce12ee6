/*
 * Pays a returned order on the older PayActivity against a RentalServer. setUp logs in and copies
 * the session into config.ServerApi, a different class from the net.api.ServerApi that loginAs
 * fills. It then takes an order through insert, start and return using the app's own request
 * classes via MenuTestSupport.call, so the order owes money. Each test opens the pay page with the
 * amount, order number and order type as extras, then checks the next screen, the toasts, and the
 * order status and balance on the server. nextStarted looks for the started intent on both the
 * activity and the application.
 */
package com.quavero.mtchx.legacy;

import android.content.Intent;

import com.meituan.smartcar.model.request.InsertOrderRequest;
import com.meituan.smartcar.model.request.ReturnV2Request;
import com.meituan.smartcar.model.request.UpLoadPhotoRequest;
import com.meituan.smartcar.model.response.InsertOrderBean;
import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.PayActivity;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a returned order on the older pay page: from the balance; WeChat and Alipay (stand-ins) answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPayTest {
    private RentalServer server;
    private String orderNo;

    @Before
    public void setUp() throws Exception {
        server = LegacyTestSupport.startServer();
        LegacyTestSupport.loginAs(server, "13800000001");
        // The requests below read their session from config.ServerApi, so the session that loginAs
        // put into net.api.ServerApi is copied over.
        ServerApi.userId = com.quavero.mtchx.net.api.ServerApi.USER_ID;
        ServerApi.token = com.quavero.mtchx.net.api.ServerApi.TOKEN;
        // a used and returned order, through the app's client
        InsertOrderRequest insert = new InsertOrderRequest();
        insert.setUserId(ServerApi.userId);
        insert.setToken(ServerApi.token);
        insert.setPvehicleId("5001");
        orderNo = ((InsertOrderBean) MenuTestSupport.call(ServerApi.Api.INSERT_ORDER, insert, InsertOrderBean.class)).getOrderNo();
        UpLoadPhotoRequest start = new UpLoadPhotoRequest();
        start.setOrderNo(orderNo);
        MenuTestSupport.call(ServerApi.Api.START_USE_CAR, start, Object.class);
        // ReturnV2Request takes the user id as an int, so userId must be numeric. After the return
        // the order is in status 3 and still owes money, as the tests assert.
        MenuTestSupport.call(ServerApi.Api.RETURN_V2, new ReturnV2Request(Integer.parseInt(ServerApi.userId), ServerApi.token, orderNo, "", "1"), Object.class);
    }

    @After
    public void tearDown() {
        LegacyTestSupport.stopServer(server);
    }

    /**
     * The amount is passed as text after the yuan sign, so a due of 35.5 becomes "¥35.5".
     * orderType is "1" in every test.
     */
    private PayActivity open(double due) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("payMoney", "¥" + due);
        intent.putExtra("orderId", orderNo);
        intent.putExtra("orderType", "1");
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private static Intent nextStarted(final PayActivity from) throws InterruptedException {
        // A one-element array lets the anonymous Condition keep the first intent it finds.
        // getNextStartedActivity removes the intent from its queue, so asking again after a hit
        // would lose it.
        final Intent[] next = new Intent[1];
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                if (next[0] == null) {
                    next[0] = shadowOf(from).getNextStartedActivity();
                }
                if (next[0] == null) {
                    // Starts made through the application context are queued on the application's
                    // shadow rather than the activity's.
                    next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        return next[0];
    }

    @Test
    public void orderIsPaidFromTheBalanceOnceOnly() throws Exception {
        // The amount due is read from the server, so the balance check does not depend on how the
        // server prices the ride.
        double due = server.getOrder(orderNo).get("needPay").getAsDouble();
        assertTrue(due > 0);
        final PayActivity pay = open(due);
        pay.findViewById(R.id.rl_balance_pay).performClick();
        Intent detail = nextStarted(pay);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderNo, detail.getStringExtra("orderNo"));
        // The order detail screen receives status 1, and the pay page finishes.
        assertEquals(1, detail.getIntExtra("status", -1));
        assertTrue(pay.isFinishing());
        // A balance payment sets the order to status 6 and takes exactly the amount due from the
        // user's starting balance of 200.0. For example, a due of 35.5 leaves 164.5.
        assertEquals(6, server.getOrder(orderNo).get("status").getAsInt());
        assertEquals(200.0 - due, server.getUser(ServerApi.userId).get("balance").getAsDouble(), 0.001);

        // paying the same order again is refused with the server's message; the page stays
        ShadowToast.reset();
        final PayActivity again = open(due);
        again.findViewById(R.id.rl_balance_pay).performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return "订单无需支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused payment leaves the page open and the balance unchanged.
        assertFalse(again.isFinishing());
        assertEquals(200.0 - due, server.getUser(ServerApi.userId).get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void weixinAndAlipayLeaveTheOrderUnpaid() throws Exception {
        // installWeixin makes the pay client appear installed, so the Weixin button sends its
        // request as an intent.
        com.sankuai.android.share.WeixinTestSupport.installWeixin();
        final PayActivity pay = open(server.getOrder(orderNo).get("needPay").getAsDouble());
        pay.findViewById(R.id.rl_weixin_pay).performClick();
        Intent sent = nextStarted(pay);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The extra data is the order number followed by ",1,1,1".
        assertEquals(orderNo + ",1,1,1", sent.getStringExtra("_wxapi_payreq_extdata"));

        // The Alipay path ends in the payment-failed toast rather than an intent.
        pay.findViewById(R.id.rl_ali_pay).performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return pay.getString(R.string.pay_text_paymentfial).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(pay.isFinishing());
        // Neither path changes the order on the server.
        assertEquals(3, server.getOrder(orderNo).get("status").getAsInt()); // still returned and unpaid
    }
}
