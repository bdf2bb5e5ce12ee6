/*
 * Runs the app's launch path from SplashActivity to MainActivity under Robolectric and checks what
 * the home screen brings up once it starts. setUp clears shared static state, starts HomeStandIns,
 * sets a device location and grants location permissions, and tearDown stops it, so every test
 * begins signed out with no cached location fix. The helpers chain together: startFromLauncher
 * waits on the splash and builds MainActivity from the intent it started, signInFromHome adds a
 * passport sign-in on top, and shownDialog polls the fragment manager until a dialog fragment's
 * dialog is visible. Messages are queued on standIns.rental before the dialog that shows them is
 * awaited.
 */
package com.quavero.mtchx.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportTestSupport;
import com.meituan.passport.stub.PassportServer;
import com.meituan.smartcar.ui.fragment.PrivacyAgreementDialogFragment;
import com.meituan.smartcar.ui.fragment.PushMessageDialogFragment;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.fragment.MapFragment;
import com.quavero.mtchx.ui.fragment.NewMenuFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the application from the manifest, the launcher SplashActivity, then MainActivity with the map
 * and the menu drawer; what the home screen starts: the privacy agreement at sign-in, a pushed message, the unread
 * badge and the service number.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    /**
     * Passed back as the permissions of the denied request, and its four entries match the four
     * grant results given with it.
     */
    private static final String[] SPLASH_PERMISSIONS = {"", "", "", ""};
    private static final String MOBILE = "13800000001"; // seeded user 1001: two unread messages, one violation
    /**
     * Created in setUp and stopped in tearDown; tests use its rental field to queue pushed
     * messages and to read back user records.
     */
    private HomeStandIns standIns;

    @Before
    public void setUp() throws Exception {
        // a fix that an earlier test left in the app-wide location helper would open Main at once
        java.lang.reflect.Field helper = com.meituan.smartcar.utils.MtLocationHelper.class.getDeclaredField("instance");
        // The field is private, so access has to be opened before it is set, and the null target
        // works because the field is static.
        helper.setAccessible(true);
        helper.set(null, null);
        ServerApi.mobile = ""; // what an earlier test's home screen was told
        // Started only after the static state is reset. The location set next is the one
        // splashOpensMainAfterTheFix later finds stored under map_lat.
        standIns = HomeStandIns.start();
        HomeStandIns.setDeviceLocation(39.9087, 116.4600);
        // Only location permissions are granted here; each splash test grants or withholds its
        // further permission itself, and that choice decides between the fix path and the denied
        // path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void splashOpensMainAfterTheFix() throws Exception {
        // The application object is the manifest's RentalApplication, and the later getInstance
        // calls rely on this.
        assertTrue(RuntimeEnvironment.getApplication() instanceof RentalApplication);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Idles the main looper for up to 15000 ms until the splash has started something; peek
        // leaves the intent in place for getNextStartedActivity on the next line.
        assertTrue(HomeStandIns.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself as it hands over, so Back does not return to it.
        assertTrue(splash.isFinishing());
        // the fix the splash waited for is kept for the map
        assertEquals("39.9087", RentalApplication.getInstance().getPrefs().getString("map_lat", ""));

        // MainActivity is built from the splash's own intent, so any extras it carries arrive just
        // as they would on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(com.quavero.mtchx.R.id.fragment_map) instanceof MapFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(com.quavero.mtchx.R.id.fragment_menu) instanceof NewMenuFragment);
    }

    @Test
    public void deniedPermissionOpensMainAfterTenSeconds() {
        // No further permission is granted in this test, so the splash requests its permissions as
        // it starts.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the blank permission strings are asked for as they are
        assertEquals(0, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Request code 0 is reused below when the result is delivered to the activity.
        assertEquals(4, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        // The result is fed straight to the activity, the way the system reports that the user
        // denied all four.
        splash.onRequestPermissionsResult(0, SPLASH_PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // Nine seconds on the main looper's clock pass with nothing started, then one more second
        // reaches ten: a shorter delay fails the first check and a longer one fails the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** The launcher until it opens MainActivity, which is then started. */
    private static ActivityController<MainActivity> startFromLauncher() throws Exception {
        // Granting the further permission sends the splash down its fix path instead of the
        // request-and-deny path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(HomeStandIns.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000));
        // setup() runs create, start and resume; the controller is returned so that callers can
        // pause and resume the home screen later.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** The dialog of the home screen's dialog fragment once it shows. */
    private static Dialog shownDialog(MainActivity main, Class<? extends DialogFragment> type) throws Exception {
        // The fragment is looked up by its class's simple name as tag, and its dialog can exist
        // before it is showing, so both are checked, polling for up to 10000 ms.
        assertTrue(HomeStandIns.idleUntil(() -> {
            DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
            return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
        }, 10000));
        // The fragment is looked up again because the one found inside the lambda does not escape
        // it.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName())).getDialog();
    }

    /** Signed out, the user taps the menu and signs in (passport's SMS login); the home screen hears the synced login. */
    private static MainActivity signInFromHome(PassportServer passport) throws Exception {
        MainActivity main = startFromLauncher().get();
        // Tapping the menu icon while signed out leads into passport's login, which
        // PassportTestSupport then completes for MOBILE.
        main.findViewById(R.id.iv_menu).performClick();
        PassportTestSupport.signIn(main, passport, MOBILE);
        return main;
    }

    @Test
    public void signInWithoutAgreementShowsItAndAgreeingGoesOn() throws Exception {
        // The passport server is stopped in finally, so a failed assertion does not leave it
        // running for the next test.
        PassportServer passport = PassportTestSupport.startForApp();
        try {
            MainActivity main = signInFromHome(passport);
            // User 1001 has no protocolStatus before agreeing (the refusal test checks that it
            // stays absent), so signing in brings up the agreement.
            Dialog agreement = shownDialog(main, PrivacyAgreementDialogFragment.class);
            assertEquals("https://rental-api.example/popupprotocol.html",
                    shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
            JsonObject message = new JsonObject();
            message.addProperty("detailMessage", "今晚22点起网点维护一小时");
            message.addProperty("toolTipTime", 3);
            // Queued while the agreement is open; it is only awaited after agreeing, which checks
            // that the message follows the agreement.
            standIns.rental.pushMessage(message);

            agreement.findViewById(R.id.tv_agree).performClick();
            // the app goes on to the pushed message
            Dialog pushed = shownDialog(main, PushMessageDialogFragment.class);
            assertEquals("今晚22点起网点维护一小时", ((TextView) pushed.findViewById(R.id.tv_msg)).getText().toString());
            assertFalse(agreement.isShowing());
            // Agreeing is recorded on the server as protocolStatus 1 on user 1001's record.
            assertEquals(1, standIns.rental.getUser("1001").get("protocolStatus").getAsInt());
        } finally {
            PassportTestSupport.stopServer(passport);
        }
    }

    @Test
    public void refusingTheAgreementAsksWhetherToLeave() throws Exception {
        PassportServer passport = PassportTestSupport.startForApp();
        try {
            MainActivity main = signInFromHome(passport);
            // Refusing does not sign out at once; it opens an AlertDialog, read back as the latest
            // dialog Robolectric recorded.
            shownDialog(main, PrivacyAgreementDialogFragment.class).findViewById(R.id.tv_disagree).performClick();
            AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.exit_hint_message), ((TextView) leave.findViewById(android.R.id.message)).getText().toString());
            // staying shows the agreement again
            leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // The agreement fragment is shown again, so shownDialog's poll finds a newly showing
            // dialog before refusing a second time.
            shownDialog(main, PrivacyAgreementDialogFragment.class).findViewById(R.id.tv_disagree).performClick();

            // leaving signs out and asks for a sign-in again
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the queued main-thread work from the button finish before sign-out and
            // the next activity are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(RentalApplication.getInstance().isLoggedIn());
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Nothing was recorded for the user, because the agreement was never accepted.
            assertFalse(standIns.rental.getUser("1001").has("protocolStatus"));
        } finally {
            PassportTestSupport.stopServer(passport);
        }
    }

    @Test
    public void textMessageClosesAfterItsTime() throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("detailMessage", "今晚22点起网点维护一小时");
        // toolTipTime is the number of seconds the plain text message stays open, ten here.
        message.addProperty("toolTipTime", 10);
        standIns.rental.pushMessage(message);

        // its ten seconds on the app's clock (which the start-up's own waits move on a little)
        Dialog pushed = shownDialog(startFromLauncher().get(), PushMessageDialogFragment.class);
        // Five seconds in, the message is still up, and five more reach its ten, by which time it
        // has closed. Because the start-up waits already spent part of the time, the first check
        // sits well short of ten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(pushed.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(pushed.isShowing());
    }

    @Test
    public void pushedMessageDetailsOpenItsPage() throws Exception {
        JsonObject message = new JsonObject();
        // Unlike the detailMessage of the text case, this message carries a title, a description,
        // an image and a page address in messageContent.
        message.addProperty("messageTitle", "上海网点开通");
        message.addProperty("description", "陆家嘴网点已可取车");
        message.addProperty("imgUrl", "http://127.0.0.1:9/news.png");
        message.addProperty("messageContent", "https://rental.example/news?id=7");
        standIns.rental.pushMessage(message);

        MainActivity main = startFromLauncher().get();
        Dialog pushed = shownDialog(main, PushMessageDialogFragment.class);
        assertEquals("上海网点开通", ((TextView) pushed.findViewById(R.id.tv_push_title)).getText().toString());
        assertEquals("陆家嘴网点已可取车", ((TextView) pushed.findViewById(R.id.tv_push_message)).getText().toString());
        // The details entry is tapped on the dialog's own view, and the page it opens is read from
        // the home activity.
        MenuTestSupport.tap(pushed.findViewById(R.id.tv_detail));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address reaches WebViewActivity as the url extra, with a fixed title and
        // question_mask set.
        assertEquals("https://rental.example/news?id=7", page.getStringExtra("url"));
        assertEquals("消息详情", page.getStringExtra("title"));
        assertTrue(page.getBooleanExtra("question_mask", false));
        // Opening the details also closes the message.
        assertFalse(pushed.isShowing());
    }

    @Test
    public void pushedVerificationPageNeedsASignedInUser() throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("messageTitle", "实名认证");
        message.addProperty("description", "认证后即可用车");
        message.addProperty("imgUrl", "http://127.0.0.1:9/auth.png");
        // detailType 2 with appPage 4 points at an app page instead of a web address; with no user
        // signed in the tap starts nothing, yet still closes the dialog.
        message.addProperty("detailType", 2);
        message.addProperty("appPage", 4);
        standIns.rental.pushMessage(message);

        MainActivity main = startFromLauncher().get();
        Dialog pushed = shownDialog(main, PushMessageDialogFragment.class);
        MenuTestSupport.tap(pushed.findViewById(R.id.tv_detail));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(pushed.isShowing());
    }

    @Test
    public void badgeShowsWhileTheServerCountsUnreadMessages() throws Exception {
        // Signed in before the start so that the home screen asks the server for the unread count;
        // this user has two unread messages.
        standIns.signIn(MOBILE);
        ActivityController<MainActivity> home = startFromLauncher();
        final View badge = home.get().findViewById(R.id.iv_message_badge);
        assertTrue(HomeStandIns.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 10000));

        // both messages read in the message centre that the icon (under its badge) opens: back home the badge is gone
        MenuTestSupport.tap(badge);
        // The message centre is built from the intent the badge tap started. Home is paused while
        // it is open and resumed after it finishes, the same order as on a device, and the final
        // badge check relies on that return.
        ActivityController<MyMessageActivity> centre = Robolectric.buildActivity(MyMessageActivity.class,
                shadowOf(home.get()).getNextStartedActivity());
        home.pause();
        final LRecyclerView rows = (LRecyclerView) centre.setup().get().findViewById(R.id.rvList);
        // Both messages must be laid out as rows before they can be tapped.
        assertTrue(HomeStandIns.idleUntil(() -> rows.getChildCount() == 2, 10000));
        MenuTestSupport.tap(rows.getChildAt(0).findViewById(R.id.ll_message_root));
        MenuTestSupport.tap(rows.getChildAt(1).findViewById(R.id.ll_message_root));
        // the centre marks them read without waiting: back home once the server has them
        assertTrue(HomeStandIns.idleUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0, 10000));
        // Finishing the centre and then resuming home stands for going back.
        centre.get().finish();
        home.resume();
        assertTrue(HomeStandIns.idleUntil(() -> badge.getVisibility() == View.GONE, 10000));
    }

    @Test
    public void guideAndViolationsCarryTheServiceNumber() throws Exception {
        standIns.signIn(MOBILE);
        MainActivity main = startFromLauncher().get();
        // The service number reaches ServerApi.mobile asynchronously (setUp emptied it), so the
        // drawer is opened only once it is non-empty.
        assertTrue(HomeStandIns.idleUntil(() -> !ServerApi.mobile.isEmpty(), 10000));
        HomeStandIns.openDrawer(main);
        main.findViewById(R.id.tv_user_guide).performClick();
        // the stand-in's seed number
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("protocolUrl").contains("servicePhone=4000000000&"));

        // The same number also reaches the help-call popup of the violations page.
        main.findViewById(R.id.ll_violate_regulations).performClick();
        TrafficViolationActivity violations = Robolectric.buildActivity(TrafficViolationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        violations.findViewById(R.id.ll_violation_list_help_call).performClick();
        TextView number = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.call_no);
        assertEquals("4000000000", number.getText().toString());
    }
}
