/*
 * Tests VerificationPhoneActivity, opened with a phone number, a password, a user id and a token
 * as extras. open waits until AppConfig.verifyCodeMd5 is filled, and only then reads the SMS code
 * from RentalServer. A matching code must copy the extras' session into net.api.ServerApi and
 * preferences and open MainActivity. A wrong code must clear the field and leave the session
 * blank. setUp blanks the hash and the session, so neither a wait nor an assertion can pass on
 * values left by other tests.
 */
package com.quavero.mtchx.legacy;

import android.content.Intent;
import android.widget.EditText;

import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.VerificationPhoneActivity;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.stub.RentalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older phone check: a code sent by SMS, typed back, keeps the session it was opened with. */
@RunWith(RobolectricTestRunner.class)
public class LegacyVerifyPhoneTest {
    private static final String MOBILE = "13800000002";
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyTestSupport.startServer();
        AppConfig.verifyCodeMd5 = "";
        ServerApi.USER_ID = "";
        ServerApi.TOKEN = "";
    }

    @After
    public void tearDown() {
        LegacyTestSupport.stopServer(server);
    }

    private VerificationPhoneActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationPhoneActivity.class);
        intent.putExtra("phone", MOBILE);
        intent.putExtra("password", "pw-md5");
        intent.putExtra("user_id", "u-7");
        intent.putExtra("token", "t-7");
        VerificationPhoneActivity activity = Robolectric.buildActivity(VerificationPhoneActivity.class, intent).setup().get();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                // The screen asks for a code when it opens. The filled hash shows that the reply
                // has arrived, so the code can be read from the server.
                return !AppConfig.verifyCodeMd5.isEmpty();
            }
        });
        return activity;
    }

    @Test
    public void sentCodeVerifiesThePhoneAndKeepsTheSession() throws Exception {
        VerificationPhoneActivity activity = open();
        // the code field says what goes in it: a finger taps it, then the code is typed
        MenuTestSupport.tap(activity.findViewById(R.id.et_code));
        ((EditText) activity.findViewById(R.id.et_code)).setText(server.getSmsCode(MOBILE));
        // There is no wait after confirming: the typed code is checked against the stored hash
        // when the button is clicked.
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("u-7", ServerApi.USER_ID);
        assertEquals("t-7", ServerApi.TOKEN);
        // The saved user id comes from the intent's "user_id" extra, not from the server.
        assertEquals("u-7", RuntimeEnvironment.getApplication().getSharedPreferences("", 0).getString("user_id", null));
        assertEquals(com.quavero.mtchx.ui.activity.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        VerificationPhoneActivity activity = open();
        String code = server.getSmsCode(MOBILE);
        ((EditText) activity.findViewById(R.id.et_code)).setText(code.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.str_inputagain), ShadowToast.getTextOfLatestToast());
        // A wrong code clears the field and shows the retry toast.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_code)).getText().toString());
        // The session stays as blank as setUp left it.
        assertEquals("", ServerApi.USER_ID);
    }
}
