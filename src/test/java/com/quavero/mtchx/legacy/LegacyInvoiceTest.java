/*
 * Tests invoice requests for an order. Each field is set through EditInvoiceNameActivity, and its
 * result is fed back into AskForInvoiceActivity by hand with receiveResult. Sending then saves an
 * invoice on the RentalServer under user 1001 and the order. Reopening with invoiceStatus 1 loads
 * that request back. The last two tests list invoice records after a recharge and a balance-paid
 * order made through the app's own request classes, then for a user with no payments.
 */
package com.quavero.mtchx.legacy;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.AskForInvoiceActivity;
import com.quavero.mtchx.activity.EditInvoiceNameActivity;
import com.quavero.mtchx.activity.InvoiceActivity;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.net.request.BalancePayRequest2;
import com.quavero.mtchx.net.request.RechargeDespositRequest2;
import com.quavero.mtchx.net.result.WXAndAliPayBean;
import com.quavero.mtchx.stub.RentalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking for an order's invoice on the older screens: each field is edited on EditInvoiceNameActivity, then sent. */
@RunWith(RobolectricTestRunner.class)
public class LegacyInvoiceTest {
    /**
     * An order the server knows; HBAR-7781 is used where an unknown order is needed.
     */
    private static final String ORDER = "H20261101001";
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyTestSupport.startServer();
        LegacyTestSupport.loginAs(server, "13800000001");
    }

    @After
    public void tearDown() {
        LegacyTestSupport.stopServer(server);
    }

    /** Taps a field row, types the value on the edit screen, saves it and hands the result back. */
    private void edit(AskForInvoiceActivity ask, int row, String value) {
        ask.findViewById(row).performClick();
        // Each call takes the next recorded start, so every edit gets the intent from its own
        // click.
        ShadowActivity.IntentForResult started = shadowOf(ask).getNextStartedActivityForResult();
        assertEquals(EditInvoiceNameActivity.class.getName(), started.intent.getComponent().getClassName());
        EditInvoiceNameActivity edit = Robolectric.buildActivity(EditInvoiceNameActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_invoice_name)).setText(value);
        edit.findViewById(R.id.tv_right).performClick();
        // A valid value is saved without a network call, so the edit screen finishes within the
        // click and no wait is needed.
        assertTrue(edit.isFinishing());
        // receiveResult matches the recorded intent to its request code and calls the ask screen's
        // onActivityResult, which fills the row.
        shadowOf(ask).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void invoiceIsAskedForAnOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskForInvoiceActivity.class).putExtra("orderNo", ORDER);
        final AskForInvoiceActivity ask = Robolectric.buildActivity(AskForInvoiceActivity.class, intent).setup().get();
        edit(ask, R.id.rl_invoice_name, "王五");
        edit(ask, R.id.ll_invoice_title, "某某科技有限公司");
        edit(ask, R.id.ll_invoice_address, "北京市朝阳区1号");
        edit(ask, R.id.ll_invoice_phone, "13900000002");
        assertEquals("王五", ((TextView) ask.findViewById(R.id.tv_invoice_name)).getText().toString());
        ask.findViewById(R.id.btn_invoice).performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return ask.isFinishing();
            }
        });
        // The server keeps the invoice per user id and order number.
        assertEquals("某某科技有限公司", server.getInvoice("1001", ORDER).get("invoiceTitle").getAsString());
        assertEquals("13900000002", server.getInvoice("1001", ORDER).get("receiveMobile").getAsString());

        // opened again for the order with a request (invoiceStatus 1), the screen shows it
        Intent again = new Intent(RuntimeEnvironment.getApplication(), AskForInvoiceActivity.class).putExtra("orderNo", ORDER).putExtra("invoiceStatus", 1);
        final AskForInvoiceActivity shown = Robolectric.buildActivity(AskForInvoiceActivity.class, again).setup().get();
        // The saved address arrives asynchronously, so the test polls until it is shown.
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return "北京市朝阳区1号".equals(((TextView) shown.findViewById(R.id.tv_invoice_address)).getText().toString());
            }
        });
        assertEquals(shown.getString(R.string.change_invoice), ((TextView) shown.findViewById(R.id.btn_invoice)).getText().toString());
    }

    @Test
    public void malformedPhoneIsRefusedAndIncompleteInvoiceIsNotSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskForInvoiceActivity.class).putExtra("orderNo", ORDER);
        AskForInvoiceActivity ask = Robolectric.buildActivity(AskForInvoiceActivity.class, intent).setup().get();
        ask.findViewById(R.id.ll_invoice_phone).performClick();
        Intent phone = shadowOf(ask).getNextStartedActivityForResult().intent;
        EditInvoiceNameActivity edit = Robolectric.buildActivity(EditInvoiceNameActivity.class, phone).setup().get();
        ((EditText) edit.findViewById(R.id.et_invoice_name)).setText("12345");
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals(edit.getString(R.string.error_phonenumber), ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());

        // With the fields still empty, sending is refused locally with str_edit_invoice before any
        // request, so the server holds no invoice.
        ask.findViewById(R.id.btn_invoice).performClick();
        assertEquals(ask.getString(R.string.str_edit_invoice), ShadowToast.getTextOfLatestToast());
        assertNull(server.getInvoice("1001", ORDER));
    }

    @Test
    public void invoiceForAnOrderThatDoesNotExistIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskForInvoiceActivity.class).putExtra("orderNo", "HBAR-7781");
        final AskForInvoiceActivity ask = Robolectric.buildActivity(AskForInvoiceActivity.class, intent).setup().get();
        // All four fields are valid, so only the server's lookup of the order can refuse the
        // request.
        edit(ask, R.id.rl_invoice_name, "王五");
        edit(ask, R.id.ll_invoice_title, "某某科技有限公司");
        edit(ask, R.id.ll_invoice_address, "北京市朝阳区1号");
        edit(ask, R.id.ll_invoice_phone, "13900000002");
        ask.findViewById(R.id.btn_invoice).performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return "订单不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!ask.isFinishing());
        // Neither the screen nor the server keeps anything for the refused order.
        assertNull(server.getInvoice("1001", "HBAR-7781"));
    }

    @Test
    public void invoiceRecordsListTheOrderPaymentsNotTheRecharges() throws Exception {
        // a paid recharge and an order used, returned and paid from the balance, through the app's client
        ServerApi.userId = com.quavero.mtchx.net.api.ServerApi.USER_ID;
        ServerApi.token = com.quavero.mtchx.net.api.ServerApi.TOKEN;
        WXAndAliPayBean recharge = (WXAndAliPayBean) MenuTestSupport.call(ServerApi.Api.RECHARGE,
                new RechargeDespositRequest2(ServerApi.userId, ServerApi.token, "1", "1", "100", "AA"), WXAndAliPayBean.class);
        // markPaid returns true once the recharge's prepay id is found and settled.
        assertTrue(server.markPaid(recharge.getResultMap().getPrepayid()));
        String orderNo = MenuTestSupport.returnedOrder();
        // The amount is the order's needPay read from the server, so the balance payment covers
        // the order.
        MenuTestSupport.call(ServerApi.Api.BALANCE_PAY, new BalancePayRequest2(ServerApi.userId, ServerApi.token, "1", orderNo, "",
                server.getOrder(orderNo).get("needPay").getAsString(), "", ServerApi.cityId, ""), Object.class);

        final InvoiceActivity activity = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                // The empty view being hidden is the sign that the record list has loaded.
                return activity.findViewById(R.id.rl_no_list).getVisibility() == View.GONE;
            }
        });
        // one row: the order's payment
        LRecyclerView list = (LRecyclerView) activity.findViewById(R.id.rvList);
        // Only one record, although both a recharge and an order payment exist, because the
        // recharge is not listed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("订单支付", ((TextView) list.findViewById(R.id.tv_recharge_type)).getText().toString());
    }

    @Test
    public void invoiceRecordsOfAUserWithoutPaymentsAreEmpty() throws Exception {
        final InvoiceActivity activity = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                // Both views are checked, because either one alone could still be in its starting
                // state before the load ends.
                return activity.findViewById(R.id.rl_has_list).getVisibility() == View.GONE
                        && activity.findViewById(R.id.rl_no_list).getVisibility() == View.VISIBLE;
            }
        });
    }
}
