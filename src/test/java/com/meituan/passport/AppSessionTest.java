package com.meituan.passport;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.meituan.passport.stub.PassportServer;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's login (UserCenterConfig.startLogin) through passport's SMS login, with the app's own
 * hooks and login service: the passport user is synced with the rental server and becomes the
 * app's session; logging out ends both.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSessionTest {
    private static final String MOBILE = "13900000007";
    private PassportServer passport;
    private RentalServer rental;

    @Before
    public void setUp() throws Exception {
        passport = PassportTestSupport.startForApp();
        rental = RentalServer.start();
        System.setProperty("mtchx.server", rental.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("mtchx.server");
        PassportTestSupport.stopServer(passport);
        rental.stop();
    }

    private RentalApplication logIn() throws Exception {
        ServerApi.cityId = 0;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenterConfig.getInstance().startLogin(host);
        PassportTestSupport.signIn(host, passport, MOBILE);
        return RentalApplication.getInstance();
    }

    @Test
    public void loginBecomesTheRentalSession() throws Exception {
        final RentalApplication app = logIn();

        JsonObject rentalUser = rental.getUser(ServerApi.userId);
        assertNotNull("the app keeps its rental session after login (ServerApi.userId " + ServerApi.userId + ")", rentalUser);
        assertEquals(MOBILE, rentalUser.get("mobile").getAsString());
        assertEquals(String.valueOf(UserCenter.getInstance(app).getUser().id), rentalUser.get("mtUserId").getAsString());
        assertFalse(ServerApi.token.isEmpty());
        assertEquals(ServerApi.userId, SharedPreferencesUtils.get(app, "user_id", ""));
        assertTrue(UserCenter.getInstance(app).isLogin());
        // the session is usable: the track request after login is answered (its id kept in ServerApi.cityId), no logout
        PassportTestSupport.waitFor("the rental server refused the session after login (no track id)", () -> ServerApi.cityId > 0);
        PassportTestSupport.waitFor(() -> !"".equals(SharedPreferencesUtils.get(app, "finger_print", "")));
        assertEquals(String.valueOf(rentalUser.get("userId").getAsInt()), ServerApi.userId);
        assertTrue(UserCenter.getInstance(app).isLogin());
    }

    @Test
    public void logoutEndsBothSessions() throws Exception {
        RentalApplication app = logIn();
        UserCenterConfig.getInstance().clearLoginInfo();

        assertEquals(null, ServerApi.userId);
        assertFalse(UserCenter.getInstance(app).isLogin());
    }
}
