/*
 * Tests the screens that the home menu drawer and message icon open, against a rental server that
 * MenuTestSupport starts signed in, on a 360x640 dp screen. Helpers build MainActivity, tap an
 * entry, build the next activity from the intent the home screen fired, and wait on a Condition
 * until its data has loaded; openTheViolation builds on openTheViolations. Tests cover handling a
 * violation, paging the violations list, reading messages, empty lists, an expired session and
 * signing out. Each one checks both what the screen shows and what the server or the session
 * keeps.
 */
package com.quavero.mtchx.menu;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lzy.okgo.OkGo;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.menu.MenuTestSupport.Condition;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.MyMessageActivity;
import com.quavero.mtchx.ui.activity.RechargeDetailsActivity;
import com.quavero.mtchx.ui.activity.WalletActivity;
import com.quavero.mtchx.ui.activity.SettingActivity;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.UserCenter;
import android.view.View;
import org.robolectric.shadows.ShadowAlertDialog;
import com.quavero.mtchx.ui.activity.TrafficViolationActivity;
import com.quavero.mtchx.ui.activity.TrafficViolationDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.quavero.mtchx.menu.MenuTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens the menu drawer opens, against the rental stand-in, on a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MenuScreensTest {
    /**
     * Started signed in before each test and stopped after it; one test switches user through its
     * login.
     */
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = MenuTestSupport.startSignedIn();
    }

    @After
    public void tearDown() {
        MenuTestSupport.stop(server);
    }

    /** The violations list, opened from the home screen's menu drawer, once it shows its first page (the user's only violation). */
    private static TrafficViolationActivity openTheViolations() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuTestSupport.tap(home.findViewById(R.id.iv_menu));
        // settle lets the drawer finish opening before its entry is tapped.
        HomeStandIns.settle(home);
        MenuTestSupport.tap(home.findViewById(R.id.ll_violate_regulations));
        TrafficViolationActivity list = Robolectric.buildActivity(TrafficViolationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final LRecyclerView recyclerView = (LRecyclerView) list.findViewById(R.id.rvList);
        waitFor(new Condition() {
            public boolean met() {
                // One item and one child mean the data has loaded and the row is laid out, so
                // getChildAt(0) has a view for the caller to tap.
                return recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == 1
                        && recyclerView.getChildCount() == 1;
            }
        });
        return list;
    }

    /** Opens the violations list and taps its only row; the details, loaded. */
    private static TrafficViolationDetailsActivity openTheViolation() throws Exception {
        TrafficViolationActivity list = openTheViolations();
        LRecyclerView recyclerView = (LRecyclerView) list.findViewById(R.id.rvList);
        MenuTestSupport.tap(recyclerView.getChildAt(0).findViewById(R.id.ll_traffic_item));

        android.content.Intent opened = shadowOf(list).getNextStartedActivity();
        // The row must open the details screen and not some other activity.
        assertEquals(TrafficViolationDetailsActivity.class.getName(), opened.getComponent().getClassName());
        final TrafficViolationDetailsActivity details = Robolectric.buildActivity(TrafficViolationDetailsActivity.class, opened).setup().get();
        // The reason text reaching 闯红灯 shows that the details have been loaded from the server.
        waitFor(new Condition() {
            public boolean met() {
                return "闯红灯".equals(((TextView) details.findViewById(R.id.tv_vio_detail_reason)).getText().toString());
            }
        });
        return details;
    }

    @Test
    public void violationsAreListedAndOneOpensItsDetailsAndIsHandledOnce() throws Exception {
        final TrafficViolationDetailsActivity details = openTheViolation();
        assertEquals("京A12345", ((TextView) details.findViewById(R.id.tv_vio_detail_vehno)).getText().toString());

        // handled: confirmed in the dialog, the server takes it and the details close
        MenuTestSupport.tap(details.findViewById(R.id.btn_voilation_submit));
        // The confirm button lives in the latest AlertDialog, which is reached through
        // ShadowAlertDialog.
        MenuTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ok));
        // The details close after the handling call, so the second open below sees the handled
        // state the server kept.
        waitFor(new Condition() {
            public boolean met() {
                return details.isFinishing();
            }
        });
        // opened again, a handled violation offers no handling
        assertTrue(!openTheViolation().findViewById(R.id.btn_voilation_submit).isShown());
    }

    @Test
    public void theNextPageOfViolationsKeepsTheListWhereItWasScrolled() throws Exception {
        final LRecyclerView list = (LRecyclerView) openTheViolations().findViewById(R.id.rvList);
        // the stand-in answers every page with the same violation: each page adds a row
        for (int rows = 2; rows <= 10; rows++) {
            final int expected = rows;
            list.loadMore();
            waitFor(new Condition() {
                public boolean met() {
                    return list.getAdapter().getItemCount() == expected;
                }
            });
        }
        // scrolled down to its end, the list loads the next page and stays there
        list.scrollBy(0, 100000);
        waitFor(new Condition() {
            public boolean met() {
                // isLayoutRequested being false means the new row is laid out, so the first
                // visible position read next is settled.
                return list.getAdapter().getItemCount() == 11 && !list.isLayoutRequested();
            }
        });
        // A position above 0 shows the list did not jump back to the top after the load.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    /**
     * Waits until both messages are loaded and laid out, then returns the first row. It is called
     * again after the click to get the rebound row instead of the old view.
     */
    private static View firstRow(MyMessageActivity activity) throws InterruptedException {
        final LRecyclerView list = (LRecyclerView) activity.findViewById(R.id.rvList);
        waitFor(new Condition() {
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2;
            }
        });
        return list.getChildAt(0);
    }

    /** The message centre as the home screen's message icon opens it. */
    private static MyMessageActivity openMessages() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuTestSupport.tap(home.findViewById(R.id.fl_message_center));
        return Robolectric.buildActivity(MyMessageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aMessageReadOnceStaysRead() throws Exception {
        MyMessageActivity activity = openMessages();
        View row = firstRow(activity);
        // A VISIBLE badge marks the first message as unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_badge).getVisibility());
        row.performClick();
        // Idling the main looper lets the click's update rebind the row before it is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, firstRow(activity).findViewById(R.id.iv_item_badge).getVisibility());

        // the server keeps it: the list opened again shows it read (the centre marks it read without waiting: once its call is answered)
        waitFor(new Condition() {
            public boolean met() {
                // No running OkGo calls means the mark-read request has been answered, so the
                // freshly opened screen loads the state the server saved.
                return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
            }
        });
        MyMessageActivity again = openMessages();
        assertEquals(View.INVISIBLE, firstRow(again).findViewById(R.id.iv_item_badge).getVisibility());
    }

    @Test
    public void aUserWithoutMessagesIsToldSo() throws Exception {
        // login returns the session as userId then token. Both are copied into ServerApi, and the
        // user id into preferences, so the message centre asks for this user.
        String[] session = server.login("13900000009");
        ServerApi.userId = session[0];
        ServerApi.token = session[1];
        com.quavero.mtchx.utils.SharedPreferencesUtils.put(RentalApplication.getInstance(), com.quavero.mtchx.config.ParamKeys.userIdKey, ServerApi.userId);
        MyMessageActivity activity = openMessages();
        // the centre's list, answered
        waitFor(new Condition() {
            public boolean met() {
                // Waits for the list request to finish, since the empty text can only appear after
                // the answer.
                return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
            }
        });
        assertTrue(!activity.findViewById(R.id.rvList).isShown());
        assertTrue(HomeStandIns.visibleTexts(activity).contains(activity.getString(R.string.message_no_data)));
    }

    @Test
    public void walletDetailsWithoutRecordsSaySo() throws Exception {
        WalletActivity wallet = MenuTestSupport.openWallet();
        // The wallet bar's right-hand text opens the recharge details.
        MenuTestSupport.tap(wallet.findViewById(R.id.tv_right));
        final RechargeDetailsActivity details = Robolectric.buildActivity(RechargeDetailsActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        // answered with no record: the list gives way
        waitFor(new Condition() {
            public boolean met() {
                // rl_has_list being hidden shows that the empty answer has been handled.
                return !details.findViewById(R.id.rl_has_list).isShown();
            }
        });
        assertTrue(HomeStandIns.visibleTexts(details).contains(details.getString(R.string.recharge_no_data)));
        // its title "明细" is readable on its bar
        int bar = ((android.graphics.drawable.ColorDrawable) details.findViewById(R.id.rl_toolbar).getBackground()).getColor();
        TextView title = (TextView) details.findViewById(R.id.tv_title);
        // 4.5 is the WCAG AA minimum contrast for normal text. calculateContrast returns values
        // from 1 for identical colours to 21 for black on white.
        assertTrue("明细 is unreadable on its bar", android.support.v4.graphics.ColorUtils.calculateContrast(title.getCurrentTextColor(), bar) >= 4.5);
    }

    @Test
    public void anExpiredSessionOnTheHomeSignsOutAndTheHomeStaysOpen() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The token is swapped while the screen is paused, so the calls made on resume carry the
        // expired session.
        home.pause();
        ServerApi.token = "expired"; // a session the server no longer knows: it answers 14
        home.resume();
        waitFor(new Condition() {
            public boolean met() {
                // Waits both for the sign-out and for all calls to finish, so the finishing check
                // below is not read while a request is still in flight.
                return !RentalApplication.getInstance().isLoggedIn()
                        && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
            }
        });
        assertTrue(!home.get().isFinishing());
        // Sign-out must clear the token to null.
        assertTrue(ServerApi.token == null);
    }

    @Test
    public void logOutFromSettingsEndsTheSession() {
        RentalApplication app = RentalApplication.getInstance();
        // A passport User with the current token is set, so UserCenter reports a login that the
        // sign-out must then clear.
        com.meituan.passport.pojo.User user = new com.meituan.passport.pojo.User();
        user.id = 1001;
        user.token = ServerApi.token;
        UserCenter.getInstance(app).setUser(user);
        // 设置 in the home screen's menu drawer
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuTestSupport.tap(home.findViewById(R.id.iv_menu));
        HomeStandIns.settle(home);
        MenuTestSupport.tap(home.findViewById(R.id.ll_setting));
        android.content.Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();

        MenuTestSupport.tap(activity.findViewById(R.id.btn_exit));
        // The exit button asks for confirmation, and the dialog's ok button performs the sign-out.
        MenuTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ok));

        assertTrue(activity.isFinishing());
        // Either null or empty counts as a cleared token here.
        assertTrue(ServerApi.token == null || ServerApi.token.isEmpty());
        assertTrue(!UserCenter.getInstance(app).isLogin());
        // back on the home screen (its window drawn again) the drawer is closed and the menu asks for a sign-in
        HomeStandIns.settle(home);
        assertTrue(!((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        MenuTestSupport.tap(home.findViewById(R.id.iv_menu));
        // Once signed out, the menu icon starts LoginActivity instead of opening the drawer.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
