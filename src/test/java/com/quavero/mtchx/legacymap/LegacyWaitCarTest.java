/*
 * Calling a car end to end: the call-car page, the map page and the search page, then
 * WaitCarActivity, the pay page, the order page and WeChat payment. pick runs one place field
 * through map, search and confirmation, handing each result back with receiveResult because pages
 * built on their own do not pass results to one another. callACar picks both places, waits for the
 * price, drains the recorded starts, places the call and returns its waiting page. The tests then
 * move the call on through taps and the server's acceptCarCall and check the status codes the
 * server keeps for the order after each step.
 */
package com.quavero.mtchx.legacymap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.activity.CallCarMapActivity;
import com.quavero.mtchx.activity.SelectLocationActivity;
import com.quavero.mtchx.activity.PayActivity;
import com.quavero.mtchx.activity.WaitCarActivity;
import com.quavero.mtchx.adapter.SearchResultAdapter;
import com.quavero.mtchx.fragment.CallCarFragment;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.net.result.CallMessage;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.OrderDetailActivity;
import com.quavero.mtchx.ui.activity.RechargePayActivity;
import com.sankuai.android.share.WeixinTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calling a car: both places picked on the map from the call-car page, the call placed there, and the waiting page follows it through the server until it is paid. */
@RunWith(RobolectricTestRunner.class)
public class LegacyWaitCarTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = MapTestSupport.startServer("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        MapTestSupport.stopServer(server);
    }

    /** A place field of the call-car page opens CallCarMapActivity; the place is found through its search, confirmed and taken back. */
    private void pick(CallCarFragment call, int field, final String place) throws Exception {
        // the address of the point the map page was opened at is awaited, else it may come after the place picked and stand in its place
        CallCarMapActivity map = MapTestSupport.openMap(call, field);
        map.findViewById(R.id.et_search).performClick();
        // This intent is used both to build the search page and as the request intent when the
        // search result is handed back.
        Intent searchIntent = shadowOf(map).getNextStartedActivityForResult().intent;
        final SelectLocationActivity search = Robolectric.buildActivity(SelectLocationActivity.class, searchIntent).setup().get();
        ListView list = MapTestSupport.search(search, place);
        // The row's name is read before the click so the wait below can tell when the label has
        // moved on from it.
        final String picked = ((SearchResultAdapter) list.getAdapter()).getCity(0).getCityName();
        list.performItemClick(null, 0, 0);
        shadowOf(map).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        final TextView address = (TextView) map.findViewById(R.id.tv_address);
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return !picked.equals(address.getText().toString()); // the map has turned to the place and named its address and city
            }
        });
        // Confirming sets the map page's result, which is delivered to the fragment's host
        // activity, the one that started the map page.
        map.findViewById(R.id.bt_by_car).performClick();
        shadowOf(call.getActivity()).receiveResult(map.getIntent(), Activity.RESULT_OK, shadowOf(map).getResultIntent());
    }

    /**
     * state is a string resource id; the order page's status label is compared with that string's
     * text.
     */
    private static void waitForState(final OrderDetailActivity order, final int state) throws Exception {
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return order.getString(state).equals(((TextView) order.findViewById(R.id.order_state)).getText().toString());
            }
        });
    }

    private static String text(WaitCarActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Both places picked, the estimate shown (9.8 km from 国贸 to 望京 at the first type's 1.0 a kilometre), the call placed: its waiting page. */
    private WaitCarActivity callACar() throws Exception {
        // openCallCar returns only after Beijing's two car types are listed.
        final CallCarFragment call = MapTestSupport.openCallCar("北京");
        final Activity host = call.getActivity();
        // The phone field starts filled with the mobile that startServer signed in.
        assertEquals("13800000001", ((TextView) call.getView().findViewById(R.id.et_phone)).getText().toString());

        pick(call, R.id.tv_start, "国贸");
        pick(call, R.id.tv_end, "望京");
        final TextView price = (TextView) call.getView().findViewById(R.id.tv_call_price);
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return "9.8".equals(price.getText().toString());
            }
        });
        // getNextStartedActivity removes what it returns, so the loop body can stay empty; once
        // the queue is empty, the next start recorded can only come from the want-car tap.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // the map and search pages started above are done with
        }
        call.getView().findViewById(R.id.ll_want_car).performClick();
        // peekNextStartedActivity leaves the intent queued, and the line after the wait takes it.
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return shadowOf(host).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WaitCarActivity.class.getName(), intent.getComponent().getClassName());
        // Status 1 on the server means the call exists but no driver has taken it yet.
        assertEquals(1, server.getCarCallStatus(intent.getStringExtra("orderId")));
        final WaitCarActivity page = Robolectric.buildActivity(WaitCarActivity.class, intent).setup().get();
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return page.getString(R.string.wc_text_status1).equals(text(page, R.id.tv_status));
            }
        });
        return page;
    }

    @Test
    public void calledCarIsFollowedUntilItIsPaid() throws Exception {
        final WaitCarActivity page = callACar();
        final String orderId = page.getIntent().getStringExtra("orderId");
        assertEquals("北京建国门外大街1号", text(page, R.id.tv_start));
        assertEquals("北京望京街10号", text(page, R.id.tv_end));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_wait_waiting).getVisibility());

        // no driver yet: the screen refuses to start the trip and says why; nothing reaches the server
        page.findViewById(R.id.sdv_waitcar_pay).performClick();
        // Status 1 below shows that the refused tap never reached the server.
        assertEquals(page.getString(R.string.wc_text_clickstatus1), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getCarCallStatus(orderId));

        // The server marks the call as taken; idling three seconds of main-looper time lets the
        // page's scheduled work run and pick up the change.
        server.acceptCarCall(orderId, "王师傅", "13900000009", "京A12345", 39.92, 116.45);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return page.getString(R.string.wc_text_status2).equals(text(page, R.id.tv_status));
            }
        });
        // The driver label joins the driver's name and phone with one space.
        assertEquals("王师傅 13900000009", text(page, R.id.tv_wait_driver));
        assertEquals("京A12345", text(page, R.id.tv_wait_number));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_wait_reply).getVisibility());

        // With a driver present, the same button moves the call to status 3, and tv_right (the
        // cancel control) is hidden.
        page.findViewById(R.id.sdv_waitcar_pay).performClick();
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return page.getString(R.string.wc_text_status3).equals(text(page, R.id.tv_status));
            }
        });
        assertEquals(3, server.getCarCallStatus(orderId));
        assertEquals(View.GONE, page.findViewById(R.id.tv_right).getVisibility());

        // at the destination: the trip ends at the estimated 9.8 and the pay screen takes the call's price
        page.findViewById(R.id.sdv_waitcar_pay).performClick();
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return shadowOf(page).peekNextStartedActivity() != null;
            }
        });
        // The pay page gets the estimate as the string "9.8", and the server reports status 4 by
        // then.
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9.8", pay.getStringExtra("payMoney"));
        assertEquals(4, server.getCarCallStatus(orderId));

        // back from the pay page: its order page, to pay (需补缴) at its fee, names the car of the call's type
        WeixinTestSupport.installWeixin();
        final PayActivity payPage = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        MenuTestSupport.tap(payPage.findViewById(R.id.ll_image_back));
        // The controller is kept so that WeChat's returning intent can later reach this same order
        // page through newIntent.
        ActivityController<OrderDetailActivity> orderPage = Robolectric.buildActivity(OrderDetailActivity.class, WeixinTestSupport.nextStartedActivity()).setup();
        final OrderDetailActivity order = orderPage.get();
        waitForState(order, R.string.status_debt);
        assertEquals(orderId, ((TextView) order.findViewById(R.id.details_order_no)).getText().toString());
        // The order page shows the call's 9.8 as ￥9.80, with two decimals.
        assertEquals("￥9.80", ((TextView) order.findViewById(R.id.money_total)).getText().toString());
        assertEquals("北汽EU5 经济型三厢", ((TextView) order.findViewById(R.id.tv_car_type)).getText().toString());

        // 去支付, paid through WeChat: the call is done (5) and the order page WeChat's answer returns to shows it done; its
        // waiting page shows the fee details (asked by its order number)
        MenuTestSupport.tap(order.findViewById(R.id.btn_confirm_use));
        // Tapping the order page's confirm button starts RechargePayActivity, which is built from
        // that intent.
        RechargePayActivity recharge = Robolectric.buildActivity(RechargePayActivity.class, WeixinTestSupport.nextStartedActivity()).setup().get();
        MenuTestSupport.tap(recharge.findViewById(R.id.rl_weixin));
        WeixinTestSupport.answerPaid(server, WeixinTestSupport.nextStartedActivity());
        assertEquals(5, server.getCarCallStatus(orderId));
        // newIntent hands the intent to the existing order page instead of building a new one, so
        // waitForState below watches the same views.
        orderPage.newIntent(WeixinTestSupport.nextStartedActivity());
        waitForState(order, R.string.status_finish);
        // A new waiting page built from the call's original intent must show the finished section.
        final WaitCarActivity done = Robolectric.buildActivity(WaitCarActivity.class, page.getIntent()).setup().get();
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return done.findViewById(R.id.ll_wait_final).isShown();
            }
        });
        MenuTestSupport.tap(done.findViewById(R.id.tv_wait_details));
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        // The details dialog must carry this title and end its message with the total of 9.80.
        assertEquals("费用详情", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("费用总计：9.80元"));
    }

    @Test
    public void aWaitingCallIsCancelled() throws Exception {
        final WaitCarActivity page = callACar();
        page.findViewById(R.id.tv_right).performClick(); // 取消叫车, then confirmed
        // dialog_ok confirms the cancel question; the toast and the server's status 6 are then
        // awaited.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ok).performClick();
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return page.getString(R.string.wc_text_successcacle).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(6, server.getCarCallStatus(page.getIntent().getStringExtra("orderId")));
    }

    @Test
    public void unfinishedCallIsOpenedAtItsPlaces() throws Exception {
        // the older home keeps the user's unfinished call (from its order status answer) where the call-car page reads it
        ((RentalApplication) RuntimeEnvironment.getApplication()).getPrefs().edit().putInt("isCallOrder", 1)
                .putString("getStartAddress", "北京建国门外大街1号").putString("getStartLat", "39.9087").putString("getStartLng", "116.46")
                .putString("getEndAddress", "北京望京街10号").putString("getEndLat", "39.996").putString("getEndLng", "116.47")
                .putString("getCallOrderId", "C1000").apply();
        // With isCallOrder stored as 1, opening the page shows a dialog, and its OK starts the
        // waiting page for C1000.
        CallCarFragment call = MapTestSupport.openCallCar("北京");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ok).performClick(); // 当前有未完结叫车订单，是否立即查看？
        Intent intent = shadowOf(call.getActivity()).getNextStartedActivity();
        WaitCarActivity page = Robolectric.buildActivity(WaitCarActivity.class, intent).setup().get();
        // Marker 1 is the call's end; its position must be the stored strings "39.996" and
        // "116.47" read as numbers, to within 1e-9.
        com.amap.api.maps.model.LatLng end = ((com.amap.api.maps.MapView) page.findViewById(R.id.mv_map)).getMap().getMapScreenMarkers().get(1).getPosition();
        assertEquals("北京望京街10号", text(page, R.id.tv_end));
        assertEquals(39.996, end.latitude, 1e-9);
        assertEquals(116.47, end.longitude, 1e-9);
    }

    @Test
    public void pickupInAnotherCityListsThatCitysTypes() throws Exception {
        // the pickup place is picked in Shanghai (2), whose types are its cars 6001 and 6002
        CallCarFragment call = MapTestSupport.openCallCar("北京");
        final GridView types = (GridView) call.getView().findViewById(R.id.gv_cartype);
        pick(call, R.id.tv_start, "外滩");
        // Beijing also lists two types, so the count alone would not show a reload; the first id
        // of 6001 proves Shanghai's list has replaced it.
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return types.getAdapter().getCount() == 2
                        && ((CallMessage.TypeNameBean) types.getAdapter().getItem(0)).getCompanyVehicleTypeId() == 6001;
            }
        });
        assertEquals(6002, ((CallMessage.TypeNameBean) types.getAdapter().getItem(1)).getCompanyVehicleTypeId());
    }
}
