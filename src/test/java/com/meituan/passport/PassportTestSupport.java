/*
 * Helpers for the passport tests. They bring up a PassportServer on loopback, point passport at it
 * through the passport.host system property, and drive the app's screens through a sign-in.
 * startServer and startForApp both null process-wide singleton fields by reflection before
 * anything else, because one JVM runs many test classes and keeps those fields between them.
 * stopServer undoes the sign-in and the property. The screen helpers build each activity from the
 * intent the previous screen recorded, and every wait goes through waitFor, which idles the main
 * looper between polls.
 */
package com.meituan.passport;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.yoda.VerifyTestSupport;
import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.passport.core.AppComponent;
import com.meituan.passport.core.AppInfo;
import com.meituan.passport.core.FingerPrintProvider;
import com.meituan.passport.core.LocationProvider;
import com.meituan.passport.core.UuidProvider;
import com.meituan.passport.stub.PassportServer;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.meituan.smartcar.component.sdk.RestAdapterHookImpl;
import com.meituan.smartcar.ui.fragment.PrivacyAgreementDialogFragment;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.UserInfoActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wiring shared by the passport tests: the sign-in stand-in on loopback, the app's network hook and
 * fixed device ids, and a main-looper wait for answers that come from background threads.
 */
public final class PassportTestSupport {

    /**
     * Static helpers only; never instantiated.
     */
    private PassportTestSupport() {
    }

    /**
     * Starts the stand-in, points passport at it and plugs in what the app registers at start.
     */
    static PassportServer startServer() throws Exception {
        // process singletons: an earlier test in this JVM (the app's start) may have filled them, e.g. with the app's login services
        for (Class<?> c : new Class<?>[]{UserCenter.class, AppComponent.class, NetWorkServiceRegistry.class, UserLockManager.class}) {
            // getDeclaredField throws NoSuchFieldException when a class has no field named
            // instance, which fails setup outright, unlike startForApp, which skips missing names.
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            // Nulling the static field (the receiver is null for a static) means the calls below
            // do not reach an instance an earlier test left behind.
            field.set(null, null);
        }
        PassportServer server = PassportServer.start();
        // Set after start because the base URL comes from the running server; stopServer clears it
        // again.
        System.setProperty("passport.host", server.getBaseUrl());
        // The app's own network hook, so requests in these tests pass through the same hook the
        // app installs.
        AppComponent.getInstance().register(new RestAdapterHookImpl());
        // Fixed uuid and fingerprint values keep the device identity the same in every request and
        // every test.
        AppComponent.getInstance().register(new UuidProvider() {
            @Override
            protected String syncRequestUUID() {
                return "test-uuid";
            }
        });
        // Every getter returns a constant, so requests carry the same app code, city, version and
        // partner values on every run.
        AppComponent.getInstance().register(new AppInfo() {
            @Override
            public int appCode() {
                return 119;
            }

            @Override
            public int getCityId() {
                return 1;
            }

            @Override
            public int versionCode() {
                return 1;
            }

            @Override
            public int tatooinePartner() {
                return 1000001;
            }
        });
        AppComponent.getInstance().register(new LocationProvider() {
            @Override
            public Location getLocation() {
                // A location with an empty provider name and fixed coordinates, so
                // location-dependent requests see the same place each time.
                Location location = new Location("");
                location.setLatitude(39.9);
                location.setLongitude(116.4);
                return location;
            }
        });
        AppComponent.getInstance().register(new FingerPrintProvider() {
            @Override
            protected String syncRequestfingerPrint() {
                return "test-fingerprint";
            }
        });
        return server;
    }

    /**
     * Starts the stand-in for the app's own login (UserCenterConfig with the app's hooks and login services). UserCenterConfig and
     * UserCenter are process singletons: when an earlier test of this JVM made them, they hold that test's application, so they
     * are made again for this one (as its start did).
     */
    public static PassportServer startForApp() throws Exception {
        // Unlike startServer, the server and the property come first and the singletons are reset
        // afterwards; configure() then installs the app's own hooks and login services instead of
        // the fixed providers above.
        PassportServer passport = PassportServer.start();
        System.setProperty("passport.host", passport.getBaseUrl());
        for (Class<?> c : new Class<?>[]{UserCenterConfig.class, UserCenter.class}) {
            // Both names are tried on both classes, and a missing one is skipped, so each class is
            // reset whichever of the two names it uses.
            for (String name : new String[]{"sInstance", "instance"}) {
                try {
                    Field field = c.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        // Runs on the freshly reset config, so it is made with the current test's application.
        UserCenterConfig.getInstance().configure();
        return passport;
    }

    /** Signed out, the home screen's menu opens the login screen. */
    static LoginActivity openLogin() {
        // The home is built signed out, so the menu tap starts the login screen; loginScreen then
        // checks and builds it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuTestSupport.tap(home.findViewById(com.quavero.mtchx.R.id.iv_menu));
        return loginScreen(home);
    }

    /** The login screen the host opened (the app's UserCenterConfig.startLogin), shown. */
    static LoginActivity loginScreen(Activity host) {
        // Fails the assertion if the next started activity is not LoginActivity. A null intent
        // fails earlier, with a NullPointerException.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Types the number on the login screen and taps next, which asks for the SMS code. */
    static void askForCode(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.passport_mobile_phone)).setText(mobile);
        // Tapped through MenuTestSupport rather than performClick, the same way profileFromDrawer
        // taps the home's views.
        MenuTestSupport.tap(login.findViewById(com.meituan.passport.mtui.R.id.passport_mobile_next));
    }

    /** Types the code that was sent (or, not right, another one) on the login screen's code step. */
    static void typeCode(final LoginActivity login, final PassportServer passport, final String mobile, boolean right) throws Exception {
        // Waits for both the sent code and the code view, because the server records the code and
        // the screen swaps in its code step independently.
        waitFor(() -> passport.getSmsCode(mobile) != null && login.findViewById(com.meituan.passport.mtui.R.id.verify_layout) != null);
        String code = passport.getSmsCode(mobile);
        VerificationFrameView frame = (VerificationFrameView) login.findViewById(com.meituan.passport.mtui.R.id.verify_layout);
        ((EditText) frame.getChildAt(0)).setText(right ? code : code.equals("000000") ? "111111" : "000000");
    }

    /** Signs the number in on the login screen the host opened (passport's SMS login); returns once that screen closes. */
    public static void signIn(Activity host, PassportServer passport, String mobile) throws Exception {
        LoginActivity login = loginScreen(host);
        askForCode(login, mobile);
        typeCode(login, passport, mobile, true);
        // Finishing is the only completion signal here, so a login that never closes fails after
        // waitFor's 10 s.
        waitFor(login::isFinishing);
    }

    /**
     * Signed out, the home screen's menu opens the sign-in, where the number signs in with its SMS code; the privacy agreement
     * the home then shows is agreed to, and the drawer's user entry opens the profile, returned shown.
     */
    static UserInfoActivity profileFromDrawer(PassportServer passport, String mobile) throws Exception {
        // The home is kept because it is the host of the login, the agreement dialog and the
        // drawer in turn.
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuTestSupport.tap(home.findViewById(com.quavero.mtchx.R.id.iv_menu));
        signIn(home, passport, mobile);
        final String agreement = PrivacyAgreementDialogFragment.class.getSimpleName();
        // The agreement is shown only after sign-in. The fragment and its showing dialog are both
        // awaited, since the fragment exists before its dialog does and the agree button lives in
        // the dialog.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(agreement) != null
                && ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(agreement)).getDialog().isShowing());
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(agreement);
        MenuTestSupport.tap(dialog.getDialog().findViewById(com.quavero.mtchx.R.id.tv_agree));
        HomeStandIns.openDrawer(home);
        MenuTestSupport.tap(home.findViewById(com.quavero.mtchx.R.id.ll_mine));
        // The profile intent is popped from the home and built like the login screen, after an
        // assertion on its class.
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        return Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
    }

    /**
     * The verification screen (yoda) the sign-in on this screen opened, once it sent its SMS code (read it with
     * {@link #codeOf}).
     */
    static YodaConfirmActivity openVerification(Activity host, PassportServer server) throws Exception {
        // A one-element array lets the lambda hand the intent out, because a local captured by a
        // lambda must be effectively final.
        final Intent[] intent = new Intent[1];
        // (the code screen also asks for the SMS permission)
        waitFor(() -> {
            // Each poll pops one started intent and keeps it only if it targets
            // YodaConfirmActivity, so other intents such as the permission request are skipped.
            // Once found, intent[0] stays set and the wait ends.
            Intent next = shadowOf(host).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(YodaConfirmActivity.class.getName())) {
                intent[0] = next;
            }
            return intent[0] != null;
        });
        final YodaConfirmActivity yoda = Robolectric.buildActivity(YodaConfirmActivity.class, intent[0]).setup().get();
        // The send button is awaited before it is clicked, since the screen may not have built it
        // yet.
        waitFor(() -> yoda.findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_btn_send_code) != null);
        yoda.findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_btn_send_code).performClick();
        waitFor(() -> codeOf(yoda, server) != null);
        return yoda;
    }

    static String codeOf(YodaConfirmActivity yoda, PassportServer server) {
        // The server stores yoda codes under the request_code extra the screen was started with;
        // this returns null until a code has been sent.
        return server.yoda.getCode(yoda.getIntent().getStringExtra("request_code"));
    }

    /** Types the code on the verification screen and taps verify. */
    static void answer(YodaConfirmActivity yoda, String code) {
        ((EditText) yoda.findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_editText_code)).setText(code);
        yoda.findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_btn_verify).performClick();
    }

    /** Passes the verification the sign-in on this screen asked for (the SMS code yoda sent to the account's number). */
    static void passVerification(Activity host, PassportServer server) throws Exception {
        YodaConfirmActivity yoda = openVerification(host, server);
        answer(yoda, codeOf(yoda, server));
        // Returns only once yoda has finished, so the host's sign-in can carry on.
        waitFor(yoda::isFinishing);
    }

    /** Signs the passport user out (later classes of this JVM start signed out) and stops the stand-in. */
    public static void stopServer(PassportServer server) {
        // Logs out before stopping the server; clearing passport.host undoes what start set.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
        System.clearProperty("passport.host");
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds (requests answer on io threads); fails after 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor("timed out", condition);
    }

    static void waitFor(String failure, Callable<Boolean> condition) throws Exception {
        // The deadline is 10000 ms from entry. The condition is always checked at least once, and
        // the deadline only after a failed check, so a condition that turns true on the last poll
        // still passes. Polls come about every 20 ms plus the looper's work.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs whatever the io threads posted to the main thread, which is where
            // answers reach the views and the state the condition reads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(failure);
            }
            // Sleeping gives the io threads time to answer without busy-spinning.
            Thread.sleep(20);
        }
    }

    /**
     * The view of the activity's window showing the text, or null.
     */
    static TextView findText(Activity activity, String text) {
        // Searches from the window's decor view, so it covers every view of that window, not only
        // the content view.
        return VerifyTestSupport.findText(activity.getWindow().getDecorView(), text);
    }
}
