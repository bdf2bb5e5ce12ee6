/*
 * Tests the orders screen and the order detail against a RentalServer that starts with a user
 * signed in, creating orders through server calls before any screen opens. Orders are booked by
 * UseCarTest.bookFirstCar and moved on through RentingTestSupport.call (start use, return, balance
 * pay). The renting list is found by searching NewOrderActivity's fragments for
 * OrderRentingFragment, and rows are tapped through MenuTestSupport.tap. A detail is reached
 * either by building OrderDetailActivity from the intent that the list recorded, or by a helper
 * that opens an order by its index. Waits poll until asynchronously loaded rows or text appear.
 */
package com.quavero.mtchx.renting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.meituan.smartcar.model.request.ReturnV2Request;
import com.meituan.smartcar.model.request.StartUseCarRequest;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.R;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.net.request.BalancePayRequest2;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.NewOrderActivity;
import com.quavero.mtchx.ui.activity.OrderDetailActivity;
import com.quavero.mtchx.ui.fragment.OrderRentingFragment;
import com.sankuai.android.share.WeixinTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The orders screen the drawer opens: the renting tab lists the booked order, and a row opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Shared by setUp, tearDown and the test that reads an order's amount due straight from the
     * server.
     */
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the server with a signed-in session, so the booking and order calls in the tests
        // have a user id and token to send.
        server = MenuTestSupport.startSignedIn();
    }

    @After
    public void tearDown() {
        RentingTestSupport.stopServer(server);
    }

    /**
     * Returns the rvList of the first current fragment that is an instance of the given class and
     * already has a view; null means the fragment is missing or not laid out yet, which callers
     * treat as not loaded.
     */
    private static LRecyclerView listOf(NewOrderActivity activity, Class<?> fragmentClass) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f) && f.getView() != null) {
                return (LRecyclerView) f.getView().findViewById(R.id.rvList);
            }
        }
        return null;
    }

    @Test
    public void rentingOrdersAreListedAndOneOpensItsDetail() throws Exception {
        // The booked order's number, read from the intent that bookFirstCar returns, is what the
        // list row and the detail must later carry.
        final String orderNo = UseCarTest.bookFirstCar().getStringExtra("orderNo");
        final NewOrderActivity activity = MenuTestSupport.openOrders();
        // First waits for the fragment and its adapter rows to exist, then (below) for child views
        // to be laid out, because findViewHolderForAdapterPosition needs a laid-out row.
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                LRecyclerView list = listOf(activity, OrderRentingFragment.class);
                return list != null && RentingTestSupport.rows(list) > 0;
            }
        });
        // Looked up once more outside the condition, now that the list is known to exist.
        final LRecyclerView list = listOf(activity, OrderRentingFragment.class);
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return list.getChildCount() > 0;
            }
        });
        // with orders listed, the "no orders" hint and its button are hidden
        View fragment = (View) list.getParent();
        // isShown is false when the view or any of its ancestors is not visible, so these checks
        // pass whether the hint itself or its container is hidden.
        assertFalse(fragment.findViewById(R.id.tv_hint).isShown());
        assertFalse(fragment.findViewById(R.id.btn_to_rent).isShown());
        // the row's button area (itemtype1_btn) opens the order
        MenuTestSupport.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemtype1_btn));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row must pass on the same order number it was booked with, under the "orderNo"
        // extra.
        assertEquals(orderNo, next.getStringExtra("orderNo"));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        final TextView no = (TextView) detail.findViewById(R.id.details_order_no);
        // The number text fills only when the detail's request answers, so the fields below are
        // read only after it appears.
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return !TextUtils.isEmpty(no.getText());
            }
        });
        // contains rather than equals, so any text around the number does not matter.
        assertEquals(true, no.getText().toString().contains(orderNo));
        // the electric car's level is its battery's
        assertEquals("剩余电量", ((TextView) detail.findViewById(R.id.tv_text)).getText().toString());
        // and its gearbox is the car's
        assertEquals("自动挡", ((TextView) detail.findViewById(R.id.tv_speed_type)).getText().toString());
    }

    @Test
    public void anOrderInUseShowsItsFeeSoFarAsTheCarRental() throws Exception {
        // Starting use moves the freshly booked order into the in-use state before its detail is
        // opened.
        StartUseCarRequest start = new StartUseCarRequest();
        start.setOrderNo(UseCarTest.bookFirstCar().getStringExtra("orderNo"));
        RentingTestSupport.call(ServerApi.Api.START_USE_CAR, start);
        // The server is new for each test and holds only this order, so index 0 opens it.
        OrderDetailActivity detail = WeixinTestSupport.openOrder(0);
        assertEquals(detail.getString(R.string.status_use), ((TextView) detail.findViewById(R.id.order_state)).getText().toString());
        // the anticipated total is the time used so far, and the breakdown's car rental (time fee) is that fee
        String total = ((TextView) detail.findViewById(R.id.money_total)).getText().toString();
        // While the order is in use, the expected total and the car rental line must show the same
        // time fee so far.
        assertEquals(total, ((TextView) detail.findViewById(R.id.rent_car_money)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the words' real sizes
    public void aReturnedOrdersDetailScrollsDownToTheCarsLevel() throws Exception {
        String orderNo = UseCarTest.bookFirstCar().getStringExtra("orderNo");
        StartUseCarRequest start = new StartUseCarRequest();
        start.setOrderNo(orderNo);
        RentingTestSupport.call(ServerApi.Api.START_USE_CAR, start);
        // The stored user id is parsed to an int for this request, so it must be numeric; after
        // the return the order owes payment, shown as status_debt below.
        RentingTestSupport.call(ServerApi.Api.RETURN_V2, new ReturnV2Request(Integer.parseInt(ServerApi.userId), ServerApi.token, orderNo, "", "1"));
        OrderDetailActivity detail = WeixinTestSupport.openOrder(0);
        assertEquals(detail.getString(R.string.status_debt), ((TextView) detail.findViewById(R.id.order_state)).getText().toString());
        // on a phone, the amount to pay above pushes the battery's row down: a finger scrolls the page until it shows whole
        final TextView battery = (TextView) detail.findViewById(R.id.tv_bettery);
        // Waits for the battery text, so the detail's data, and with it the layout above the level
        // row, is in place before anything is measured.
        RentingTestSupport.waitFor(() -> battery.length() > 0);
        View level = detail.findViewById(R.id.rl_electric);
        // With immediate set to true, asks the scrolling parent to bring the row's full bounds
        // into view at once, as a user's scroll would.
        level.requestRectangleOnScreen(new Rect(0, 0, level.getWidth(), level.getHeight()), true);
        // Runs the main looper's pending layout and scroll work, so positions are final before the
        // visible area is read.
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when nothing of the row shows; otherwise the height
        // comparison fails if any part of it is clipped.
        assertTrue("cut off", level.getGlobalVisibleRect(shown) && shown.height() == level.getHeight());
        // at the height its words need
        level.measure(View.MeasureSpec.makeMeasureSpec(level.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Equal heights mean the row got exactly what its content needs rather than being
        // compressed to fit.
        assertEquals("squeezed", level.getMeasuredHeight(), level.getHeight());
    }

    @Test
    public void anOpenOrderDetailShowsTheOtherOrderItIsStartedFor() throws Exception {
        // an ended order (booked, used, returned and paid), then a booked one
        String ended = MenuTestSupport.returnedOrder();
        // Pays the ended order from the balance for exactly the needPay amount the server records
        // for it, which closes the order.
        RentingTestSupport.call(ServerApi.Api.BALANCE_PAY, new BalancePayRequest2(ServerApi.userId, ServerApi.token, "1", ended, "",
                server.getOrder(ended).get("needPay").getAsString(), "", ServerApi.cityId, ""));
        // Booked after the ended one, so the server holds two orders and the ended one is at index
        // 1.
        final String booked = UseCarTest.bookFirstCar().getStringExtra("orderNo");
        // the ended order's detail is open
        OrderDetailActivity detail = WeixinTestSupport.openOrder(1);
        // Final so the wait at the end can read this same view after the new intent has been
        // delivered.
        final TextView no = (TextView) detail.findViewById(R.id.details_order_no);
        assertTrue(no.getText().toString().contains(ended));

        // the renting tab's row starts the detail for the booked order; the detail is kept single in its task,
        // so Android hands that start to the open one
        final NewOrderActivity orders = MenuTestSupport.openOrders();
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                LRecyclerView list = listOf(orders, OrderRentingFragment.class);
                return list != null && list.getChildCount() > 0;
            }
        });
        MenuTestSupport.tap(listOf(orders, OrderRentingFragment.class).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemtype1_btn));
        // The tap's start is only recorded, not run, so it can be routed by hand below.
        Intent started = shadowOf(orders).getNextStartedActivity();
        // The start targets the very activity component that is already open.
        assertEquals(detail.getComponentName(), started.getComponent());
        // Reads the declared launchMode from the package manager; singleTask is the mode under
        // which Android hands a start to the existing instance instead of creating another.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, detail.getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode);
        // Robolectric does not route the start by itself, so the test delivers the intent to the
        // open detail through onNewIntent, as the system would.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(detail, started);
        // The same number view must switch to the booked order, which shows that the detail
        // reloads from the new intent rather than keeping the ended order.
        RentingTestSupport.waitFor(new RentingTestSupport.Condition() {
            public boolean met() {
                return no.getText().toString().contains(booked);
            }
        });
    }
}
