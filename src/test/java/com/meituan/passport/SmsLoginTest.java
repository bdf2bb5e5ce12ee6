package com.meituan.passport;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.passport.stub.PassportServer;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in with an SMS code as the app does: signed out, the home screen's menu opens passport's login screen (the app's
 * UserCenterConfig, its hooks and login service); the passport user is synced with the rental server and becomes the app's
 * session.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    /**
     * Not seeded with addUser, yet the SMS login below succeeds for it.
     */
    private static final String MOBILE = "13900000002";
    private HomeStandIns standIns;
    private PassportServer server;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        server = PassportTestSupport.startForApp();
    }

    @After
    public void tearDown() {
        RentalApplication.getInstance().logout();
        PassportTestSupport.stopServer(server);
        standIns.stop();
    }

    @Test
    public void smsCodeSignsInAndBecomesTheRentalSession() throws Exception {
        final RentalApplication app = RentalApplication.getInstance();
        // Reset to 0 so the later wait for a value above 0 passes only once this login's track
        // answer sets it; the static field could otherwise keep an earlier test's value.
        ServerApi.cityId = 0;
        LoginActivity login = PassportTestSupport.openLogin();
        PassportTestSupport.askForCode(login, MOBILE);
        // The last argument true types the code the server issued.
        PassportTestSupport.typeCode(login, server, MOBILE, true);
        PassportTestSupport.waitFor(login::isFinishing);

        UserCenter userCenter = UserCenter.getInstance(app);
        assertEquals(MOBILE, userCenter.getUser().mobile);
        // Looks up the rental record by the user id the app kept after login.
        JsonObject rentalUser = standIns.rental.getUser(ServerApi.userId);
        assertNotNull("the app keeps its rental session after login (ServerApi.userId " + ServerApi.userId + ")", rentalUser);
        assertEquals(MOBILE, rentalUser.get("mobile").getAsString());
        // The rental record links to the passport user's id, compared as strings.
        assertEquals(String.valueOf(userCenter.getUser().id), rentalUser.get("mtUserId").getAsString());
        // The same rental user id is persisted in preferences under user_id.
        assertEquals(ServerApi.userId, SharedPreferencesUtils.get(app, "user_id", ""));
        assertTrue(app.isLoggedIn());
        // the session is usable: the track request after login is answered (its id kept in ServerApi.cityId), no logout
        PassportTestSupport.waitFor("the rental server refused the session after login (no track id)", () -> ServerApi.cityId > 0);
        // The finger_print preference must become non-empty after login.
        PassportTestSupport.waitFor(() -> !"".equals(SharedPreferencesUtils.get(app, "finger_print", "")));
        // Checked last, so the requests after login did not end the passport session.
        assertTrue(userCenter.isLogin());
    }

    @Test
    public void codeAskedAgainAfterTheCountdownSignsIn() throws Exception {
        LoginActivity login = PassportTestSupport.openLogin();
        PassportTestSupport.askForCode(login, MOBILE);
        // the code is sent and its step shows its countdown; the user waits it out and asks for a new code
        PassportTestSupport.waitFor(() -> server.getSmsCode(MOBILE) != null && login.findViewById(com.meituan.passport.mtui.R.id.time) != null
                && !login.findViewById(com.meituan.passport.mtui.R.id.time).isClickable());
        final View resend = login.findViewById(com.meituan.passport.mtui.R.id.time);
        // The first code is kept so a new one can be told apart from it.
        final String first = server.getSmsCode(MOBILE);
        // Each poll advances the main looper one second, until the finished countdown makes the
        // view clickable again.
        PassportTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return resend.isClickable();
        });
        MenuTestSupport.tap(resend);
        // The resent code must differ from the first; the same code again would make this wait
        // time out.
        PassportTestSupport.waitFor("no new code", () -> !first.equals(server.getSmsCode(MOBILE)));
        PassportTestSupport.typeCode(login, server, MOBILE, true);
        PassportTestSupport.waitFor(login::isFinishing);

        assertEquals(MOBILE, UserCenter.getInstance(login).getUser().mobile);
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity login = PassportTestSupport.openLogin();
        PassportTestSupport.askForCode(login, MOBILE);
        // false types a code other than the server's.
        PassportTestSupport.typeCode(login, server, MOBILE, false);
        PassportTestSupport.waitFor(() -> PassportTestSupport.findText(login, "验证码错误，请重新输入") != null);

        // A refused code keeps the login screen open with no session.
        assertFalse(login.isFinishing());
        assertFalse(UserCenter.getInstance(login).isLogin());
    }

    @Test
    public void accountAtRiskGetsItsCodeOnceVerified() throws Exception {
        // A separately seeded number, marked as needing verification before its code is sent.
        final String mobile = "13900000004";
        server.addUser(mobile, "bob", null);
        server.extras.needsVerification(mobile);
        LoginActivity login = PassportTestSupport.openLogin();
        PassportTestSupport.askForCode(login, mobile);

        // sending the code asks for verification first
        YodaConfirmActivity yoda = PassportTestSupport.openVerification(login, server);
        // No SMS code exists yet; it is sent only after the verification is passed.
        assertNull(server.getSmsCode(mobile));
        // The verification is answered with the code the stub server holds for it.
        PassportTestSupport.answer(yoda, PassportTestSupport.codeOf(yoda, server));
        PassportTestSupport.typeCode(login, server, mobile, true);
        PassportTestSupport.waitFor(login::isFinishing);
        // The username shows the login reached the seeded account.
        assertEquals("bob", UserCenter.getInstance(login).getUser().username);
    }

    @Test
    public void emptyPhoneCannotAskForACode() throws Exception {
        LoginActivity login = PassportTestSupport.openLogin();
        PassportTestSupport.askForCode(login, "");

        // An empty number keeps next disabled, so no code is issued and the code step never opens.
        assertFalse(login.findViewById(com.meituan.passport.mtui.R.id.passport_mobile_next).isEnabled());
        assertNull(server.getSmsCode(MOBILE));
        assertNull(login.findViewById(com.meituan.passport.mtui.R.id.verify_layout));
    }
}
