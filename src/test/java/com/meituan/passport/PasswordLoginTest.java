/*
 * Tests password sign-in along the path a user takes: the signed-out home's menu opens
 * LoginActivity, the number is submitted, and the code step's password link switches to the
 * password form. setUp registers the number to alice with a known password, so each test only
 * chooses what is typed. Results are read from UserCenter and from the activity's finishing state,
 * its tips fragment, or its window text. tearDown signs out of the app and passport and stops the
 * server and HomeStandIns.
 */
package com.meituan.passport;

import android.widget.EditText;

import com.meituan.passport.mtui.R;
import com.meituan.passport.stub.PassportServer;
import com.meituan.passport.view.PassportButton;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.ui.HomeStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Logging in with a password on the login screen the signed-out home's menu opens: phone number first, then "password
 * login" on the code screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private static final String MOBILE = "13900000003";
    private HomeStandIns standIns;
    private PassportServer server;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        server = PassportTestSupport.startForApp();
        server.addUser(MOBILE, "alice", "secret123");
    }

    @After
    public void tearDown() {
        RentalApplication.getInstance().logout();
        PassportTestSupport.stopServer(server);
        standIns.stop();
    }

    private LoginActivity openPasswordScreen() throws Exception {
        // The plain path, for numbers the server does not flag for verification.
        return openPasswordScreen(false);
    }

    /** Phone number, then the code screen (its code sent once verified, when asked), then "password login". */
    private LoginActivity openPasswordScreen(boolean verify) throws Exception {
        final LoginActivity activity = PassportTestSupport.openLogin();
        ((EditText) activity.findViewById(com.meituan.passport.R.id.passport_mobile_phone)).setText(MOBILE);
        activity.findViewById(R.id.passport_mobile_next).performClick();
        // Only for a number the server flagged does the number step open yoda, and it must be
        // passed before the code screen appears.
        if (verify) {
            PassportTestSupport.passVerification(activity, server);
        }
        // The password link exists only once the number step's request has answered and the code
        // step is shown.
        PassportTestSupport.waitFor(() -> activity.findViewById(R.id.user_password_login) != null);
        activity.findViewById(R.id.user_password_login).performClick();
        PassportTestSupport.waitFor(() -> activity.findViewById(R.id.edit_password) != null);
        return activity;
    }

    private void submitPassword(LoginActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        PassportButton login = (PassportButton) activity.findViewById(R.id.login_button);
        // Checks that the typed password enabled the button before clicking it.
        assertTrue(login.isEnabled());
        login.performClick();
    }

    @Test
    public void passwordLogsTheUserIn() throws Exception {
        final LoginActivity activity = openPasswordScreen();
        submitPassword(activity, "secret123");
        PassportTestSupport.waitFor(activity::isFinishing);

        UserCenter userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(userCenter.isLogin());
        assertEquals("alice", userCenter.getUser().username);
        assertEquals(MOBILE, userCenter.getUser().mobile);
    }

    @Test
    public void accountAtRiskSignsInOnceThePasswordLoginIsVerified() throws Exception {
        // The flag makes the server ask for verification, which this test passes twice: after the
        // number step and again after submitting the password.
        server.extras.needsVerification(MOBILE);
        final LoginActivity activity = openPasswordScreen(true);
        submitPassword(activity, "secret123");
        PassportTestSupport.passVerification(activity, server);
        PassportTestSupport.waitFor(activity::isFinishing);

        assertEquals("alice", UserCenter.getInstance(RuntimeEnvironment.getApplication()).getUser().username);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        final LoginActivity activity = openPasswordScreen();
        submitPassword(activity, "wrong-one");
        // The exact text the server returns for a wrong password, searched for across the whole
        // window.
        PassportTestSupport.waitFor(() -> PassportTestSupport.findText(activity, "账号或密码错误") != null);

        assertFalse(activity.isFinishing());
        assertFalse(UserCenter.getInstance(RuntimeEnvironment.getApplication()).isLogin());
    }

    @Test
    public void fourthWrongPasswordOffersToRetrieveIt() throws Exception {
        final LoginActivity activity = openPasswordScreen();
        // Three wrong attempts. After each one the wait is for the button to be enabled again and
        // the progress fragment to be gone, so the next submit is not made while a request is
        // still in flight.
        for (int i = 0; i < 3; i++) {
            submitPassword(activity, "wrong-" + i);
            PassportTestSupport.waitFor(() -> activity.findViewById(R.id.login_button).isEnabled()
                    && activity.getSupportFragmentManager().findFragmentByTag("passport_progress") == null);
        }
        // Three failures show no tips dialog; the fourth, below, is the first to show it.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("tips"));
        submitPassword(activity, "wrong-3");
        PassportTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tips") != null);

        // Offering retrieval does not sign anyone in.
        assertFalse(UserCenter.getInstance(RuntimeEnvironment.getApplication()).isLogin());
    }
}
