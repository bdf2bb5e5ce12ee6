package com.meituan.passport;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.meituan.passport.stub.PassportServer;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import java.lang.reflect.Field;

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
import static org.robolectric.Shadows.shadowOf;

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
        passport = PassportServer.start();
        System.setProperty("passport.host", passport.getBaseUrl());
        rental = RentalServer.start();
        System.setProperty("mtchx.server", rental.getBaseUrl());
        // UserCenterConfig and UserCenter are process singletons: when an earlier test of this JVM made them, they hold
        // that test's application, so they are made again for this one (as its start did).
        for (Class<?> c : new Class<?>[]{UserCenterConfig.class, UserCenter.class}) {
            for (String name : new String[]{"sInstance", "instance"}) {
                try {
                    Field field = c.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        UserCenterConfig.getInstance().configure();
    }

    @After
    public void tearDown() {
        System.clearProperty("passport.host");
        System.clearProperty("mtchx.server");
        passport.stop();
        rental.stop();
    }

    private RentalApplication logIn() throws Exception {
        ServerApi.cityId = 0;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenterConfig.getInstance().startLogin(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.passport_mobile_phone)).setText(MOBILE);
        login.findViewById(com.meituan.passport.mtui.R.id.passport_mobile_next).performClick();
        PassportTestSupport.waitFor(() -> passport.getSmsCode(MOBILE) != null
                && login.findViewById(com.meituan.passport.mtui.R.id.verify_layout) != null);
        VerificationFrameView code = (VerificationFrameView) login.findViewById(com.meituan.passport.mtui.R.id.verify_layout);
        ((EditText) code.getChildAt(0)).setText(passport.getSmsCode(MOBILE));
        PassportTestSupport.waitFor(login::isFinishing);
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
