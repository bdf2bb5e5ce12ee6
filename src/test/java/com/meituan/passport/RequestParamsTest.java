/*
 * Checks that one login-code request, sent from the phone-number step of a newly built
 * LoginActivity, reaches the stub server carrying the parameters the passport client's
 * interceptors add. The stub records only the parameters of its last request. The test therefore
 * reads them as soon as the password-login option appears, which shows the server has answered.
 */
package com.meituan.passport;

import android.app.Application;
import android.widget.EditText;

import com.meituan.passport.mtui.R;
import com.meituan.passport.stub.PassportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The three interceptors AbsApiFactory.create() puts on the passport client add the device, risk and utm parameters to every
 * request (here: asking for a login code from the phone screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestParamsTest {
    private PassportServer server;

    @Before
    public void setUp() throws Exception {
        server = PassportTestSupport.startServer();
        server.addUser("13900000031", "carol", "secret123");
        // Set in setUp, before the test builds its activity, so the login screen is created with
        // these options already in place.
        DefaultPassportConfig.newBuilder().setBindEnabled(false).setSmsEnabled(false).setAccountEnabled(false);
    }

    @After
    public void tearDown() {
        PassportTestSupport.stopServer(server);
    }

    @Test
    public void passportRequestCarriesDeviceRiskAndUtmParameters() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(com.meituan.passport.R.id.passport_mobile_phone)).setText("13900000031");
        activity.findViewById(R.id.passport_mobile_next).performClick();
        // The password-login entry appearing means the server's reply arrived, so the recorded
        // parameters belong to this request.
        PassportTestSupport.waitFor(() -> activity.findViewById(R.id.user_password_login) != null);

        // Only the latest request is kept; any later request would replace these values.
        Map<String, String> params = server.security.getLastParams();
        // RiskParamInterceptor: the app code and partner the app registered, platform 4, the SDK version
        assertEquals("119", params.get("risk_app"));
        assertEquals("1000001", params.get("risk_partner"));
        assertEquals("4", params.get("risk_platform"));
        assertEquals("0.5.5.18", params.get("sdkVersion"));
        // UtmParamInterceptor: medium and the app's version code
        assertEquals("android", params.get("utm_medium"));
        assertEquals("1", params.get("utm_term"));
        // DeviceParamInterceptor: the uuid and the position of the registered LocationProvider
        assertEquals("test-uuid", params.get("LOGIN_IDEN_STRING"));
        // The provider's position arrives as decimal strings, one parameter per coordinate.
        assertEquals("39.9", params.get("LATITUDE"));
        assertEquals("116.4", params.get("LONGITUDE"));
    }
}
