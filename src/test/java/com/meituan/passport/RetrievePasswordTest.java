/*
 * Exercises password retrieval inside LoginActivity. openRetrieval types the seeded number, moves
 * to password login and taps forget-password, waiting after each click for the next step's view
 * because steps are swapped in asynchronously. The tests then drive the account, security-check
 * and new-password steps, or recreate the activity mid-flow. Results are checked against the
 * password the stub server stores for the number. Each test builds its own activity, while setUp
 * seeds the server and tearDown stops it.
 */
package com.meituan.passport;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.passport.mtui.R;
import com.meituan.passport.stub.PassportServer;
import com.meituan.passport.view.PassportButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Retrieving a password from the password login screen's "forget password": account → security check → new password
 * (mtui.retrievepassword steps), then the login screen again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrievePasswordTest {
    /**
     * The one seeded user with a known password; openRetrieval types it, and the account step is
     * expected to show it.
     */
    private static final String MOBILE = "13900000051";
    private PassportServer server;

    @Before
    public void setUp() throws Exception {
        server = PassportTestSupport.startServer();
        server.addUser(MOBILE, "erin", "secret123");
        DefaultPassportConfig.newBuilder().setBindEnabled(false).setSmsEnabled(false).setAccountEnabled(false);
    }

    @After
    public void tearDown() {
        PassportTestSupport.stopServer(server);
    }

    /**
     * Builds and sets up a fresh activity; the static overload takes an existing one so a test can
     * keep its controller for recreation.
     */
    private LoginActivity openRetrieval() throws Exception {
        return openRetrieval(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    private static LoginActivity openRetrieval(final LoginActivity activity) throws Exception {
        ((EditText) activity.findViewById(com.meituan.passport.R.id.passport_mobile_phone)).setText(MOBILE);
        activity.findViewById(R.id.passport_mobile_next).performClick();
        // Each waitFor polls until the next step's view exists; clicking earlier would hit a null
        // view.
        PassportTestSupport.waitFor(() -> activity.findViewById(R.id.user_password_login) != null);
        activity.findViewById(R.id.user_password_login).performClick();
        PassportTestSupport.waitFor(() -> activity.findViewById(R.id.forget_password) != null);
        activity.findViewById(R.id.forget_password).performClick();
        // The account field appearing marks the first retrieval step.
        PassportTestSupport.waitFor(() -> activity.findViewById(R.id.passport_retrieve_account) != null);
        return activity;
    }

    @Test
    public void retrievalSetsTheNewPassword() throws Exception {
        final LoginActivity activity = openRetrieval();
        // The account step is prefilled with the number typed on the login screen.
        assertEquals(MOBILE, ((TextView) activity.findViewById(R.id.passport_retrieve_account)).getText().toString());
        activity.findViewById(R.id.passport_retrieve_account_next).performClick();
        // The message given to waitFor names the step that never appeared if the wait times out.
        PassportTestSupport.waitFor("no security check", () -> activity.findViewById(R.id.passport_retrieve_check_button) != null);
        activity.findViewById(R.id.passport_retrieve_check_button).performClick();
        PassportTestSupport.waitFor("no new password step", () -> activity.findViewById(R.id.passport_retrieve_new_password) != null);

        EditText password = (EditText) activity.findViewById(R.id.passport_retrieve_new_password);
        PassportButton submit = (PassportButton) activity.findViewById(R.id.passport_retrieve_new_password_submit);
        // A 7-character password keeps submit disabled while a 12-character one enables it, so the
        // accepted minimum lies between 8 and 12 characters.
        password.setText("short12");
        assertFalse("a 7-character password cannot be submitted", submit.isEnabled());
        password.setText("newsecret456");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Success needs both the retrieval view gone and the login screen's password field
        // present, meaning the flow returned to password login.
        PassportTestSupport.waitFor("retrieval did not close", () -> activity.findViewById(R.id.passport_retrieve_new_password) == null
                && activity.findViewById(R.id.edit_password) != null);
        // The server now holds the new password for the number.
        assertTrue(server.security.hasPassword(MOBILE, "newsecret456"));

        // back on the password login screen: the new password signs in
        ((EditText) activity.findViewById(R.id.edit_password)).setText("newsecret456");
        activity.findViewById(R.id.login_button).performClick();
        // The login screen finishing is the sign of a successful login.
        PassportTestSupport.waitFor(activity::isFinishing);
        assertTrue(UserCenter.getInstance(RuntimeEnvironment.getApplication()).isLogin());
    }

    @Test
    public void recreatedScreenKeepsTheSecurityCheckStep() throws Exception {
        // The controller is kept so recreate can rebuild the activity from its saved state.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        openRetrieval(controller.get()).findViewById(R.id.passport_retrieve_account_next).performClick();
        PassportTestSupport.waitFor(() -> controller.get().findViewById(R.id.passport_retrieve_check_button) != null);

        // After recreation the security-check step must be restored, not the account step, so the
        // retrieval step survives the saved-state round trip.
        controller.recreate();
        assertNotNull(controller.get().findViewById(R.id.passport_retrieve_check_button));
        assertEquals(null, controller.get().findViewById(R.id.passport_retrieve_account));
    }

    @Test
    public void unknownAccountIsRefusedWithTheServersMessage() throws Exception {
        final LoginActivity activity = openRetrieval();
        ((EditText) activity.findViewById(R.id.passport_retrieve_account)).setText("nobody");
        activity.findViewById(R.id.passport_retrieve_account_next).performClick();
        // Waits for the server's refusal text to show on screen.
        PassportTestSupport.waitFor(() -> PassportTestSupport.findText(activity, "账号不存在") != null);

        // The flow stays on the account step, and the seeded user's password is unchanged.
        assertNotNull(activity.findViewById(R.id.passport_retrieve_account));
        assertTrue(server.security.hasPassword(MOBILE, "secret123"));
    }
}
