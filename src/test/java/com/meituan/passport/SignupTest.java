/*
 * Tests the sign-up flow reached from LoginActivity's options menu. openSignup clicks the menu
 * item, waits for the code button and types the number. The tests then either complete the number,
 * SMS code and password steps or stop at the terms check. The stub server issues the SMS code,
 * which the test reads back and types. Its user table shows whether an account was created, and no
 * user is seeded beforehand, so the number is new to the server.
 */
package com.meituan.passport;

import android.app.Application;
import android.widget.EditText;

import com.meituan.passport.stub.PassportServer;
import com.meituan.passport.view.PassportButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing up from the login screen's "sign up" menu: number, SMS code, password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignupTest {
    private static final String MOBILE = "13900000004";
    private PassportServer server;

    @Before
    public void setUp() throws Exception {
        server = PassportTestSupport.startServer();
        // Phone login is enabled on top of the three disabled options the other tests use.
        DefaultPassportConfig.newBuilder().setBindEnabled(false).setSmsEnabled(false).setAccountEnabled(false).setPhoneEnabled(true);
    }

    @After
    public void tearDown() {
        PassportTestSupport.stopServer(server);
    }

    private LoginActivity openSignup() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // clickMenuItem reports whether the click was handled, so a menu without sign-up fails
        // here instead of timing out below.
        assertTrue(shadowOf(activity).clickMenuItem(com.meituan.passport.mtui.R.id.action_signup));
        PassportTestSupport.waitFor(() -> activity.findViewById(R.id.get_verify_code) != null);
        ((EditText) activity.findViewById(R.id.mobile)).setText(MOBILE);
        return activity;
    }

    @Test
    public void signUpCreatesTheAccountAndLogsIn() throws Exception {
        final LoginActivity activity = openSignup();
        // The terms must be accepted before asking for a code; termsMustBeAcceptedFirst shows the
        // request is blocked otherwise.
        activity.findViewById(R.id.term).performClick();
        activity.findViewById(R.id.get_verify_code).performClick();
        // Waits for both the issued code and the code field, since the code step appears only
        // after the request is answered.
        PassportTestSupport.waitFor(() -> server.getSmsCode(MOBILE) != null && activity.findViewById(R.id.code) != null);

        ((EditText) activity.findViewById(R.id.code)).setText(server.getSmsCode(MOBILE));
        activity.findViewById(R.id.submit).performClick();
        PassportTestSupport.waitFor(() -> activity.findViewById(R.id.confirm_password) != null);

        ((EditText) activity.findViewById(R.id.password)).setText("new-pass-1");
        ((EditText) activity.findViewById(R.id.confirm_password)).setText("new-pass-1");
        // The submit id is looked up again because the password step's button replaced the code
        // step's one.
        PassportButton submit = (PassportButton) activity.findViewById(R.id.submit);
        // Two equal passwords are enough to enable submit.
        assertTrue(submit.isEnabled());
        submit.performClick();
        PassportTestSupport.waitFor(activity::isFinishing);

        UserCenter userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(userCenter.isLogin());
        assertEquals(MOBILE, userCenter.getUser().mobile);
        // The server's username for the new account is the number itself.
        assertEquals(MOBILE, server.getUserName(MOBILE));
    }

    @Test
    public void termsMustBeAcceptedFirst() throws Exception {
        final LoginActivity activity = openSignup();
        activity.findViewById(R.id.get_verify_code).performClick();
        // Asking for a code without accepting the terms only shows the select-terms prompt.
        PassportTestSupport.waitFor(() -> PassportTestSupport.findText(activity, activity.getString(R.string.passport_signup_select_term_before)) != null);

        // No code was issued, and the screen stays open.
        assertEquals(null, server.getSmsCode(MOBILE));
        assertFalse(activity.isFinishing());
    }
}
