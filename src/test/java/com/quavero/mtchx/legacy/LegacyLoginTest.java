/*
 * Drives the older login and password-reset screens against a fresh RentalServer, checking toasts,
 * started intents, the static session in net.api.ServerApi and shared preferences. setUp blanks
 * ServerApi.USER_ID and TOKEN so that a session left by an earlier test cannot satisfy a wait.
 * Server replies arrive off the main thread, so every step that depends on one goes through
 * LegacyTestSupport.waitFor, which idles the main looper while it polls. The reset tests reach
 * ForgetPasswordActivity through the login screen's link rather than building it directly.
 */
package com.quavero.mtchx.legacy;

import android.content.Intent;
import android.widget.EditText;

import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.ForgetPasswordActivity;
import com.quavero.mtchx.activity.LoginActivity;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The older login screens (the login screen started from its manifest entry, the reset screen from its link) against the rental stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LegacyLoginTest {
    /**
     * The tests expect the server to give this number the user id "1001", as the login and reset
     * assertions show.
     */
    private static final String MOBILE = "13800000001";
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyTestSupport.startServer();
        // The login test waits for USER_ID to become "1001", so a value left by another test could
        // end that wait early or mislead it.
        ServerApi.USER_ID = "";
        ServerApi.TOKEN = "";
    }

    @After
    public void tearDown() {
        LegacyTestSupport.stopServer(server);
    }

    @Test
    public void smsCodeLogsTheUserInAndOpensTheHome() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // text is typed into them.
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(MOBILE);
        // Tapping the code link makes the server issue an SMS code. The test waits for the success
        // toast before it reads the code, because getSmsCode has nothing to return until then.
        activity.findViewById(R.id.tv_code).performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return "发送验证码成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ((EditText) activity.findViewById(R.id.et_password)).setText(server.getSmsCode(MOBILE));
        // The SMS code typed into et_password is what logs the user in. The wait below ends once
        // the screen has stored the returned user id in the static field.
        activity.findViewById(R.id.btn_login).performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return "1001".equals(ServerApi.USER_ID);
            }
        });
        // getNextStartedActivity removes the intent from the queue, so it is read only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The session must also be saved in the shared preferences the app reads, and the saved
        // token must match the static one.
        assertEquals("1001", RuntimeEnvironment.getApplication().getSharedPreferences("", 0).getString("user_id", null));
        assertEquals(ServerApi.TOKEN, RuntimeEnvironment.getApplication().getSharedPreferences("", 0).getString("token", null));
    }

    @Test
    public void aNewUserIsSentToAuthentication() throws Exception {
        // The server has not seen this number, so logging in with its code leads to
        // AuthenticationNewActivity tagged "RegisterActivity" instead of the home screen.
        final String mobile = "13900000077";
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(mobile);
        activity.findViewById(R.id.tv_code).performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                // This test waits on the server for the code itself rather than on a toast.
                return server.getSmsCode(mobile) != null;
            }
        });
        ((EditText) activity.findViewById(R.id.et_password)).setText(server.getSmsCode(mobile));
        activity.findViewById(R.id.btn_login).performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                // peek leaves the intent in the queue, so getNextStartedActivity below still
                // returns it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.quavero.mtchx.ui.activity.AuthenticationNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RegisterActivity", next.getStringExtra("turnTag"));
    }

    @Test
    public void malformedNumberGetsNoCode() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("23800000001");
        activity.findViewById(R.id.tv_code).performClick();
        assertEquals(activity.getString(R.string.error_phonenumber), ShadowToast.getTextOfLatestToast());
        assertNull(server.getSmsCode("23800000001"));
    }

    /** The login screen's forgotten-password link opens the reset screen. */
    private static ForgetPasswordActivity openForgetPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // tap delivers a touch on the link rather than calling performClick.
        MenuTestSupport.tap(login.findViewById(R.id.tv_forget));
        // The reset screen is built from the intent the link started, so it receives whatever
        // extras the login screen passes.
        return Robolectric.buildActivity(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndTheNewOneLogsIn() throws Exception {
        final ForgetPasswordActivity activity = openForgetPassword();
        ((EditText) activity.findViewById(R.id.et_phone2)).setText(MOBILE);
        activity.findViewById(R.id.tv_code).performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                // The wait also requires AppConfig.verifyCodeMd5 to be filled. The reset button
                // checks the typed code against that hash, and pressing it before the reply
                // arrives would be refused.
                return server.getSmsCode(MOBILE) != null && !com.quavero.mtchx.config.AppConfig.verifyCodeMd5.isEmpty();
            }
        });
        ((EditText) activity.findViewById(R.id.et_code2)).setText(server.getSmsCode(MOBILE));
        ((EditText) activity.findViewById(R.id.et_psd)).setText("secret66");
        ((EditText) activity.findViewById(R.id.et_psd2)).setText("secret66");
        // The reset goes through only if the code matches and both passwords agree. The screen
        // then logs in with the new password and opens MainActivity.
        activity.findViewById(R.id.btn_register).performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        assertEquals("1001", ServerApi.USER_ID);
        // The server stores the new password as its lowercase MD5 hex, here md5Hex("secret66").
        assertEquals(org.apache.commons.codec.digest.DigestUtils.md5Hex("secret66"), server.getUser("1001").get("password").getAsString());
    }

    @Test
    public void differentNewPasswordsAreRefused() throws Exception {
        ForgetPasswordActivity activity = openForgetPassword();
        // The expected code hash is set directly, so the code check passes without the server. The
        // refusal can then come only from the two passwords differing.
        com.quavero.mtchx.config.AppConfig.verifyCodeMd5 = org.apache.commons.codec.digest.DigestUtils.md5Hex("1234");
        ((EditText) activity.findViewById(R.id.et_code2)).setText("1234");
        ((EditText) activity.findViewById(R.id.et_psd)).setText("secret66");
        ((EditText) activity.findViewById(R.id.et_psd2)).setText("secret77");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals(activity.getString(R.string.input_again), ShadowToast.getTextOfLatestToast());
        // The hash is blanked again so that later tests do not start with a prefilled code.
        com.quavero.mtchx.config.AppConfig.verifyCodeMd5 = "";
    }
}
