/*
 * Walks a locked account from a password login to a new password. openResetPassword logs in with
 * the seeded password, confirms the lock dialog and feeds the unlock page the stub server's result
 * address, then returns the reset-password dialog fragment. submit fills both password fields and
 * taps submit. Dialogs and the page are found by their fragment tags userlock, unlock,
 * resetPassword and tips, each awaited before use. The tests then compare the server's lock flag
 * and stored password with what was typed.
 */
package com.meituan.passport;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A locked account: the server's 403 answer to a password login runs ShareLoginErrorHandler → UserLockManager.lockUser →
 * UserLockDialogFragment → "去解锁" → UserUnlockFragment (the unlock web page) → ResetPasswordFragment → new password → signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnlockAccountTest {
    private static final String MOBILE = "13900000041";
    private PassportServer server;

    @Before
    public void setUp() throws Exception {
        server = PassportTestSupport.startServer();
        server.addUser(MOBILE, "dave", "secret123");
        // Locked before any test, so even the correct password gets the locked answer.
        server.security.lock(MOBILE);
        DefaultPassportConfig.newBuilder().setBindEnabled(false).setSmsEnabled(false).setAccountEnabled(false);
    }

    @After
    public void tearDown() {
        PassportTestSupport.stopServer(server);
    }

    /**
     * Password login of the locked account up to the reset-password dialog the unlock page leads to.
     */
    private DialogFragment openResetPassword(final LoginActivity activity) throws Exception {
        ((EditText) activity.findViewById(com.meituan.passport.R.id.passport_mobile_phone)).setText(MOBILE);
        activity.findViewById(R.id.passport_mobile_next).performClick();
        PassportTestSupport.waitFor(() -> activity.findViewById(R.id.user_password_login) != null);
        activity.findViewById(R.id.user_password_login).performClick();
        PassportTestSupport.waitFor(() -> activity.findViewById(R.id.edit_password) != null);
        ((EditText) activity.findViewById(R.id.edit_password)).setText("secret123");
        ((PassportButton) activity.findViewById(R.id.login_button)).performClick();

        // The lock dialog is a fragment tagged userlock; polling is needed because the login
        // answer arrives asynchronously.
        PassportTestSupport.waitFor("no lock dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("userlock") != null);
        DialogFragment lock = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("userlock");
        AlertDialog dialog = (AlertDialog) lock.getDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        // The dialog body must be the locked-account string resource.
        assertEquals(activity.getString(com.meituan.passport.R.string.passport_detect_account_anomaly_locked), message.getText().toString());
        // The positive button leads to the unlock page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits for the fragment's view too, since the WebView lives inside it and exists only
        // once the view is created.
        PassportTestSupport.waitFor("no unlock page", () -> activity.getSupportFragmentManager().findFragmentByTag("unlock") != null
                && activity.getSupportFragmentManager().findFragmentByTag("unlock").getView() != null);
        Fragment unlock = activity.getSupportFragmentManager().findFragmentByTag("unlock");
        WebView webView = (WebView) unlock.getView().findViewById(com.meituan.passport.R.id.webview);
        ShadowWebView page = shadowOf(webView);
        // The loaded address must point at the stub server's webview path and name the username;
        // the assertion message is the address itself.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(server.getBaseUrl() + "/platform/webview?"));
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("username:dave"));
        // the page proved the user and sends the browser on to its result address
        page.getWebViewClient().shouldOverrideUrlLoading(webView, server.security.unlockPageResult("dave"));

        PassportTestSupport.waitFor("no reset dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("resetPassword") != null
                && activity.getSupportFragmentManager().findFragmentByTag("resetPassword").getView() != null);
        // Returned only once its view exists, so submit can find the fields.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("resetPassword");
    }

    /**
     * Fills both fields before clicking and accepts different values, so a test can check a
     * mismatch is refused.
     */
    private static void submit(DialogFragment reset, String password, String confirm) {
        ((EditText) reset.getView().findViewById(com.meituan.passport.R.id.password)).setText(password);
        ((EditText) reset.getView().findViewById(com.meituan.passport.R.id.confirm_password)).setText(confirm);
        reset.getView().findViewById(com.meituan.passport.R.id.submit).performClick();
    }

    @Test
    public void unlockingResetsThePasswordAndLogsIn() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DialogFragment reset = openResetPassword(activity);
        submit(reset, "newsecret456", "newsecret456");
        // The login screen finishing means the reset also signed the user in.
        PassportTestSupport.waitFor("not signed in", activity::isFinishing);

        UserCenter userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(userCenter.isLogin());
        assertEquals("dave", userCenter.getUser().username);
        // Unlocking clears the server's lock flag and stores the new password.
        assertFalse(server.security.isLocked(MOBILE));
        assertTrue(server.security.hasPassword(MOBILE, "newsecret456"));
    }

    @Test
    public void differentPasswordsAreRefused() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DialogFragment reset = openResetPassword(activity);
        submit(reset, "newsecret456", "newsecret789");
        // A mismatch shows a tips dialog instead of sending the reset.
        PassportTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tips") != null);

        DialogFragment tips = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tips");
        TextView message = (TextView) tips.getDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(com.meituan.passport.R.string.passport_signup_tips_passwords_not_equal), message.getText().toString());
        // Server state is unchanged: still locked, old password kept, and no session on the
        // device.
        assertTrue(server.security.isLocked(MOBILE));
        assertTrue(server.security.hasPassword(MOBILE, "secret123"));
        assertFalse(UserCenter.getInstance(RuntimeEnvironment.getApplication()).isLogin());
    }
}
