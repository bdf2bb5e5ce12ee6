package com.meituan.passport;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.passport.addifun.security.rebindphone.CheckNewMobileFragment;
import com.meituan.passport.addifun.security.rebindphone.CheckSuccessFragment;
import com.meituan.passport.addifun.security.rebindphone.InputNewMobileFragment;
import com.meituan.passport.addifun.security.rebindphone.RebindPhoneActivity;
import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.pojo.User;
import com.meituan.passport.stub.PassportServer;
import com.meituan.passport.view.VerificationFrameView;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rebinding the signed-in user's phone from the profile the drawer opens: security check (verified for an account at risk),
 * new number, its SMS code, and the server's "number already bound" answer running the retry chain (dialog, continue, the
 * same request again).
 */
@RunWith(RobolectricTestRunner.class)
public class RebindPhoneTest {
    private static final String MOBILE = "13800000001"; // the rental stand-in's seeded user
    /**
     * A second registered number, so choosing it as the new number makes the server answer that it
     * is already bound.
     */
    private static final String OTHERS = "13900000012";
    private HomeStandIns standIns;
    private PassportServer server;
    /**
     * Set by toNewNumberStep and read in the first test to deliver the rebind screen's result to
     * the profile against the same request intent.
     */
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        server = PassportTestSupport.startForApp();
        // Both users exist before any test runs; OTHERS being registered is what makes the second
        // test's number count as already bound.
        server.addUser(MOBILE, "carol", null);
        server.addUser(OTHERS, "dave", null);
    }

    @After
    public void tearDown() {
        // Clears the app's session so the next test starts signed out.
        RentalApplication.getInstance().logout();
        PassportTestSupport.stopServer(server);
        standIns.stop();
    }

    /**
     * The rebind screen shows one step at a time in R.id.activity_container, so the fragment found
     * there tells the tests which step is current.
     */
    private static Fragment step(RebindPhoneActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
    }

    /**
     * The profile's phone entry opens the rebind screen; its security check passes (for an account at risk, once its
     * verification is passed), the user goes on to the new number.
     */
    private RebindPhoneActivity toNewNumberStep(UserInfoActivity profile) throws Exception {
        MenuTestSupport.tap(profile.findViewById(com.quavero.mtchx.R.id.rl_edit_phone));
        // The profile starts the rebind screen for a result; the captured intent both builds the
        // activity and is kept for returning that result later.
        opened = shadowOf(profile).getNextStartedActivityForResult().intent;
        final RebindPhoneActivity activity = Robolectric.buildActivity(RebindPhoneActivity.class, opened).setup().get();
        final Button rebind = (Button) activity.findViewById(R.id.passport_check_to_rebind);
        // Each poll advances the main looper 700 ms so posted work and the check's requests can
        // run; the wait ends when either the rebind button shows or the next started activity is
        // the verification screen.
        PassportTestSupport.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return rebind.isShown() || next != null && new ComponentName(activity, YodaConfirmActivity.class).equals(next.getComponent());
        });
        // A plain account only needs the button tapped, while one marked as needing verification
        // has its verification passed through the stub server instead.
        if (rebind.isShown()) {
            MenuTestSupport.tap(rebind);
        } else {
            PassportTestSupport.passVerification(activity, server);
        }
        // Both branches must land on the new-number input fragment before a test types a number.
        PassportTestSupport.waitFor(() -> step(activity) instanceof InputNewMobileFragment);
        return activity;
    }

    @Test
    public void rebindMovesTheAccountToTheNewNumberAndEndsTheSession() throws Exception {
        UserInfoActivity profile = PassportTestSupport.profileFromDrawer(server, MOBILE);
        server.extras.needsVerification(MOBILE); // at risk: the security check asks for verification (titled 更换手机号)
        final RebindPhoneActivity activity = toNewNumberStep(profile);
        // Not registered in setUp, so the server accepts it without the already-bound dialog.
        final String newMobile = "13900000013";
        ((EditText) activity.findViewById(R.id.passport_mobile_phone)).setText(newMobile);
        MenuTestSupport.tap(activity.findViewById(R.id.passport_mobile_next));
        // Waits for both the code step and the server having issued a code, since the code typed
        // next is read back from the server.
        PassportTestSupport.waitFor(() -> step(activity) instanceof CheckNewMobileFragment && server.getSmsCode(newMobile) != null);
        // Kept to prove the rebind hands the session a new token rather than keeping this one.
        final String oldToken = UserCenter.getInstance(activity).getUser().token;

        ((VerificationFrameView) activity.findViewById(R.id.verify_layout)).setCode(server.getSmsCode(newMobile));
        PassportTestSupport.waitFor(() -> step(activity) instanceof CheckSuccessFragment);
        // The account's username now maps to the new number on the server, and the old number maps
        // to no username.
        assertEquals(newMobile, server.extras.getMobile("carol"));
        assertEquals(null, server.getUserName(MOBILE));
        User user = UserCenter.getInstance(activity).getUser();
        assertFalse(oldToken.equals(user.token));
        // the session shows the new number in its masked form
        assertTrue(user.mobile.replace(" ", "").endsWith("0013"));

        // done: back on the profile, the session with the old number ends and the sign-in opens
        MenuTestSupport.tap(activity.findViewById(R.id.passport_check_success_back));
        // Robolectric does not pass results between activities by itself, so the next line
        // delivers the rebind screen's result code and intent to the profile by hand.
        assertTrue(activity.isFinishing());
        shadowOf(profile).receiveResult(opened, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // That result makes the profile finish, and both the app session and the passport session
        // end.
        assertTrue(profile.isFinishing());
        assertFalse(RentalApplication.getInstance().isLoggedIn());
        assertFalse(UserCenter.getInstance(profile).isLogin());
        // the new number, at risk too, signs in through a verification of its own: no longer titled as the rebind's
        server.extras.needsVerification(newMobile);
        LoginActivity login = PassportTestSupport.loginScreen(profile);
        PassportTestSupport.askForCode(login, newMobile);
        YodaConfirmActivity yoda = PassportTestSupport.openVerification(login, server);
        // The verification for the new number must not carry the rebind's change-mobile title, so
        // the title chosen for the rebind does not leak into later verifications.
        assertFalse(activity.getString(R.string.passport_change_mobile).equals(String.valueOf(yoda.getTitle())));
    }

    @Test
    public void aShortNumberCannotBeSentAndAnotherAccountsAsksFirstThenContinues() throws Exception {
        // No needsVerification call here, so toNewNumberStep takes the plain rebind-button branch.
        final RebindPhoneActivity activity = toNewNumberStep(PassportTestSupport.profileFromDrawer(server, MOBILE));
        EditText phone = (EditText) activity.findViewById(R.id.passport_mobile_phone);
        // With only four digits the next button stays disabled, so no request can be sent.
        phone.setText("1390");
        assertFalse(activity.findViewById(R.id.passport_mobile_next).isEnabled());
        phone.setText(OTHERS);
        MenuTestSupport.tap(activity.findViewById(R.id.passport_mobile_next));

        // Because OTHERS is already bound, the server's answer opens a dialog tagged "tips"
        // instead of moving on.
        PassportTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tips") != null);
        AlertDialog dialog = (AlertDialog) ((SimpleTipsWithContinueButton) activity.getSupportFragmentManager().findFragmentByTag("tips")).getDialog();
        // While the dialog is up, the screen stays on the input step.
        assertTrue(step(activity) instanceof InputNewMobileFragment);
        // Continue sends the same request again, and this time it moves on to the code step.
        MenuTestSupport.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        PassportTestSupport.waitFor(() -> step(activity) instanceof CheckNewMobileFragment);
    }
}
