package com.quavero.mtchx.menu;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garsanex.fancycoverflow.FancyCoverFlow;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.OrderDetailActivity;
import com.quavero.mtchx.ui.activity.PrivilegeActivity;
import com.quavero.mtchx.ui.activity.PrivilegeOrderActivity;
import com.quavero.mtchx.ui.activity.PrivilegeRentActivity;
import com.quavero.mtchx.ui.activity.RechargePayActivity;
import com.quavero.mtchx.ui.activity.WalletActivity;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.sankuai.android.share.WeixinTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privileges page the drawer opens: the offers from the rental stand-in, claiming a coupon offer, buying a paid one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PrivilegeTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = MenuTestSupport.startSignedIn();
        // The page's offer clicks read the user id from preferences;
        // aSignedOutUserIsSentToSignInInsteadOfClaiming clears it to act as signed out.
        SharedPreferencesUtils.put(RentalApplication.getInstance(), ParamKeys.userIdKey, ServerApi.userId);
    }

    @After
    public void tearDown() {
        MenuTestSupport.stop(server);
    }

    /** The home, its drawer open. */
    private static MainActivity drawer() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opened through HomeStandIns, so the drawer's entries are shown and sized for tap.
        HomeStandIns.openDrawer(home);
        return home;
    }

    /** The page the drawer's 特惠 opens. */
    private static PrivilegeActivity openFromDrawer(MainActivity home) {
        MenuTestSupport.tap(home.findViewById(R.id.tv_privilege));
        // Built from the intent the drawer's privilege entry queued on the home.
        return Robolectric.buildActivity(PrivilegeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Opens the page from the drawer and waits for the offers. */
    private static PrivilegeActivity openWithOffers() throws InterruptedException {
        PrivilegeActivity activity = openFromDrawer(drawer());
        final FancyCoverFlow offers = (FancyCoverFlow) activity.findViewById(R.id.fancycoverflow);
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                return offers.getAdapter() != null && offers.getAdapter().getCount() == 3;
            }
        });
        return activity;
    }

    @Test
    public void offersAreShownAndACouponOfferIsClaimed() throws Exception {
        PrivilegeActivity activity = openWithOffers();
        FancyCoverFlow offers = (FancyCoverFlow) activity.findViewById(R.id.fancycoverflow);

        // the first offer (type 1) is a coupon: clicking it claims it on the server
        offers.performItemClick(null, 0, 0);
        // The offer was clicked on the cover flow at position and id 0, with no view. The claim is
        // then checked on the server side, for this user and coupon "301".
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                return server.isCouponClaimed(ServerApi.userId, "301");
            }
        });

        // the second (type 2) is bought: it opens the pay screen with its price
        offers.performItemClick(null, 1, 1);
        // The paid offer was clicked the same way at position 1; its pay screen is the intent the
        // page queued.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargePayActivity.class.getName(), pay.getComponent().getClassName());
        // The price travels as the string extra "money", alongside a tag naming the privilege
        // flow.
        assertEquals("100", pay.getStringExtra("money"));
        assertEquals("pay_tag_privilege", pay.getStringExtra("tag"));
    }

    /** The privilege car list the offer opened, with its cars loaded: each car shows whole on the screen. */
    private static android.support.v7.widget.RecyclerView carsOf(PrivilegeRentActivity rent, final int count) throws InterruptedException {
        final android.support.v7.widget.RecyclerView cars = (android.support.v7.widget.RecyclerView) rent.findViewById(R.id.rvList);
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                return cars.getAdapter() != null && cars.getAdapter().getItemCount() == count;
            }
        });
        // One more idle lays the rows out, so their visible rectangles can be measured.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < count; i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // every counted car must fit on the 640dp screen.
            View car = cars.findViewHolderForAdapterPosition(i).itemView;
            Rect shown = new Rect();
            // getGlobalVisibleRect is false when nothing shows. A partly shown row has a shorter
            // visible height, so a 120 px row with 80 px visible fails.
            assertTrue("car " + i + " cut", car.getGlobalVisibleRect(shown) && shown.height() == car.getHeight());
        }
        return cars;
    }

    /** The third offer (type 5) opens the cars of the offer's city: the intent of their list. */
    private static Intent nightOfferCars() throws InterruptedException {
        PrivilegeActivity activity = openWithOffers();
        ((FancyCoverFlow) activity.findViewById(R.id.fancycoverflow)).performItemClick(null, 2, 2);
        // Position 2 was clicked, the night offer, and its list's intent is returned for the
        // caller to build or replay.
        Intent rentIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivilegeRentActivity.class.getName(), rentIntent.getComponent().getClassName());
        return rentIntent;
    }

    /** The list's first car ordered: the offer's order screen, once it shows the offer. */
    private static PrivilegeOrderActivity orderFirstCar(Intent rentIntent) throws InterruptedException {
        final PrivilegeRentActivity rent = Robolectric.buildActivity(PrivilegeRentActivity.class, rentIntent).setup().get();
        carsOf(rent, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                // The order screen starts only after an answer. peek leaves the intent queued for
                // the get below.
                return shadowOf(rent).peekNextStartedActivity() != null;
            }
        });
        Intent orderIntent = shadowOf(rent).getNextStartedActivity();
        assertEquals(PrivilegeOrderActivity.class.getName(), orderIntent.getComponent().getClassName());
        final PrivilegeOrderActivity order = Robolectric.buildActivity(PrivilegeOrderActivity.class, orderIntent).setup().get();
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                // The take time is filled in once the order screen's data has loaded.
                return ((android.widget.TextView) order.findViewById(R.id.tv_order_taketime)).getText().length() > 0;
            }
        });
        return order;
    }

    /** The order screen's 确定 books the offer: the intent of the order detail it opens. */
    private static Intent book(final PrivilegeOrderActivity order) throws InterruptedException {
        order.findViewById(R.id.tv_pay).performClick();
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                // Booking goes to the server first, and the detail starts only on its answer.
                return shadowOf(order).peekNextStartedActivity() != null;
            }
        });
        Intent detail = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    /** The order detail the booking opened, once it asks for the order to be paid. */
    private static OrderDetailActivity toPay(Intent booked) throws InterruptedException {
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, booked).setup().get();
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                // The confirm button showing the pay text means the detail has loaded an unpaid
                // order.
                return detail.getString(R.string.str_pay_submit).equals(((TextView) detail.findViewById(R.id.btn_confirm_use)).getText().toString());
            }
        });
        return detail;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the words' real sizes
    public void aNightOfferBookedWithoutADepositTakesACarOfItsCityAndIsPaidWithTheDeposit() throws Exception {
        // Lets the pay screen's WeChat entry start a payment through the test support.
        WeixinTestSupport.installWeixin();
        // A zero deposit is what makes the order add the deposit to its total.
        server.setDeposit(ServerApi.userId, 0);
        Intent rentIntent = nightOfferCars();
        PrivilegeOrderActivity order = orderFirstCar(rentIntent);
        // a day's rent 720 and insurance 5, and the 500 deposit the user does not hold
        assertEquals("¥1225.0", ((TextView) order.findViewById(R.id.tv_all)).getText().toString());
        // Booked here; the detail's intent is kept and built only after the list has been checked
        // again.
        Intent booked = book(order);

        // the list opened again shows the car taken: it can't be ordered twice
        PrivilegeRentActivity again = Robolectric.buildActivity(PrivilegeRentActivity.class, rentIntent).setup().get();
        // Rebuilt from the same intent, the list reloads from the server, where the first car is
        // now booked, so clicking it is refused with the data-error toast.
        carsOf(again, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(again.getString(R.string.data_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        final OrderDetailActivity detail = toPay(booked);
        // The detail shows the same total with two decimals and a different currency sign from the
        // order screen.
        assertEquals("￥1225.00", ((TextView) detail.findViewById(R.id.money_total)).getText().toString());
        // the city's fuel car: its plate, and its level is its tank's
        assertEquals("浙A30001", ((TextView) detail.findViewById(R.id.tv_car_no)).getText().toString());
        // The label switches on the car's fuel type, so it identifies which car of the city was
        // booked.
        assertEquals("剩余油量", ((TextView) detail.findViewById(R.id.tv_text)).getText().toString());
        MenuTestSupport.tap(detail.findViewById(R.id.btn_confirm_use));
        // The pay screen's intent is taken from WeixinTestSupport rather than from the detail's
        // shadow.
        Intent payIntent = WeixinTestSupport.nextStartedActivity();
        assertEquals(RechargePayActivity.class.getName(), payIntent.getComponent().getClassName());
        RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class, payIntent).setup().get();
        assertEquals("￥1225.0 元", ((TextView) pay.findViewById(R.id.tv_money_count)).getText().toString());
        MenuTestSupport.tap(pay.findViewById(R.id.rl_weixin));
        // WeChat answers paid through the app's entry screen, which brings back the detail (kept single in its task)
        WeixinTestSupport.answerPaid(server, WeixinTestSupport.nextStartedActivity());
        // After the paid answer, the next started screen must be this same detail.
        Intent back = WeixinTestSupport.nextStartedActivity();
        assertEquals(detail.getComponentName(), back.getComponent());
        // The single-task launch mode means a device delivers the intent to the running detail, so
        // it is handed over by hand through onNewIntent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, detail.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(detail, back);
        // paid: the order waits for its car, and the wallet holds the deposit paid with it
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                // The ordered status shows only after the detail reloads the paid order.
                return detail.getString(R.string.status_order).equals(((TextView) detail.findViewById(R.id.order_state)).getText().toString());
            }
        });
        final WalletActivity wallet = MenuTestSupport.openWallet();
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                // The wallet's deposit button is filled through the deposit_money format with
                // "500.00" once the wallet has loaded.
                return wallet.getString(R.string.deposit_money, "500.00").equals(((TextView) wallet.findViewById(R.id.btn_recharge_margin)).getText().toString());
            }
        });
    }

    @Test
    public void anUnpaidOfferIsDeletedFromItsDetailAndItsCarBookedAgain() throws Exception {
        Intent rentIntent = nightOfferCars();
        final OrderDetailActivity detail = toPay(book(orderFirstCar(rentIntent)));
        // The detail's right title action asks to delete the unpaid order.
        MenuTestSupport.tap(detail.findViewById(R.id.iv_right));
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                Dialog shown = ShadowDialog.getLatestDialog();
                // The latest dialog must be a showing one with an OK button, not whichever dialog
                // was shown before it.
                return shown != null && shown.isShowing() && shown.findViewById(R.id.dialog_ok) != null;
            }
        });
        MenuTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        // cancelled: the detail closes, and the offer's car is booked again
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                // The detail closes only after the deletion is answered.
                return detail.isFinishing();
            }
        });
        // Booking the same first car again succeeds only if the deletion released it; book asserts
        // that the detail opens.
        book(orderFirstCar(rentIntent));
    }

    @Test
    public void theCarListRefreshedShowsItsCarsOnce() throws Exception {
        PrivilegeRentActivity rent = Robolectric.buildActivity(PrivilegeRentActivity.class, nightOfferCars()).setup().get();
        final android.support.v7.widget.RecyclerView cars = carsOf(rent, 2);
        ((com.github.jdsjlzx.recyclerview.LRecyclerView) cars).forceToRefresh();
        // forceToRefresh reloads the list, and the latest dialog right after it is the loading
        // dialog whose closing marks the answer.
        final Dialog loading = ShadowDialog.getLatestDialog();
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                return !loading.isShowing();
            }
        });
        // page 1 again, in place of the list: not the next page added to it
        assertEquals(2, cars.getAdapter().getItemCount());
    }

    @Test
    public void aNightOfferWithNoCarInItsCitySaysSo() throws Exception {
        // the offer's list opened for a city where the stand-in has no car
        Intent rentIntent = nightOfferCars().putExtra("cityId", "3");
        final PrivilegeRentActivity rent = Robolectric.buildActivity(PrivilegeRentActivity.class, rentIntent).setup().get();
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                return rent.findViewById(R.id.ll_no_car).isShown();
            }
        });
        // The empty panel replaces the list rather than showing over it.
        assertFalse(rent.findViewById(R.id.rvList).isShown());
        assertTrue(HomeStandIns.visibleTexts(rent).contains(rent.getString(R.string.privilege_no_car)));
    }

    @Test
    public void aSignedOutUserIsSentToSignInInsteadOfClaiming() throws Exception {
        PrivilegeActivity activity = openWithOffers();
        // An empty user id in preferences counts as signed out for the offer click, although
        // ServerApi still holds the session.
        SharedPreferencesUtils.put(RentalApplication.getInstance(), ParamKeys.userIdKey, "");
        ((FancyCoverFlow) activity.findViewById(R.id.fancycoverflow)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Checked by the class name's suffix only.
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity"));
        // No claim reached the server.
        assertFalse(server.isCouponClaimed(ServerApi.userId, "301"));
    }

    @Test
    public void anUnreachableServerShowsTheNoNetworkPanel() throws Exception {
        MainActivity home = drawer();
        // Set after the home is built and before the page opens, so only the page's calls go to an
        // address with nothing listening; stop() clears it afterwards.
        System.setProperty("mtchx.server", "http://127.0.0.1:9");
        final PrivilegeActivity activity = openFromDrawer(home);
        MenuTestSupport.waitFor(new MenuTestSupport.Condition() {
            public boolean met() {
                return activity.findViewById(R.id.ll_no_network).getVisibility() == View.VISIBLE;
            }
        });
        // The offers view is removed entirely, GONE rather than INVISIBLE, while the no-network
        // panel shows.
        assertEquals(View.GONE, activity.findViewById(R.id.fancycoverflow).getVisibility());
    }
}
