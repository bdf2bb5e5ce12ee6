/*
 * Drives BindPhoneActivity under Robolectric against a PassportServer started fresh for each test.
 * The screen opens on a bind ticket that this server issued for the account wx_frank. Each test
 * types into the screen's fields, idles the main looper, clicks, and then polls with
 * PassportTestSupport.waitFor, because the server answers on background threads. Outcomes are read
 * from the activity's result and finishing state, from the user UserCenter holds, and from the
 * server's own record of who owns the number. tearDown signs out and stops the server, so every
 * test starts signed out.
 */
package com.meituan.passport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.passport.pojo.User;
import com.meituan.passport.stub.PassportServer;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a phone to a third-party sign-in that has none yet (the screen gets the sign-in's ticket): code to the number, then
 * the bind signs the account in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindPhoneTest {
    /**
     * An eleven-digit number enables getCode, while the seven-digit one in
     * invalidNumberCannotAskForACode does not.
     */
    private static final String MOBILE = "13900000031";
    private PassportServer server;
    private BindPhoneActivity activity;

    @Before
    public void setUp() throws Exception {
        // startServer resets passport's singletons and registers the app hooks before the activity
        // is built, so the screen's first requests already go to this server.
        server = PassportTestSupport.startServer();
        // The ticket must come from this same server instance. It ties the screen to wx_frank,
        // which is why a plain successful bind signs in as wx_frank.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("ticket", server.address.openBindTicket("wx_frank"));
        // setup() runs create, start and resume, so the views exist and their listeners are
        // attached before any test touches them.
        activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // Also signs the user out, so the UserCenter user that a successful bind sets does not
        // carry into the next test.
        PassportTestSupport.stopServer(server);
    }

    @Test
    public void codeToTheNumberThenBindSignsIn() throws Exception {
        ((EditText) activity.findViewById(R.id.mobile)).setText(MOBILE);
        // Runs whatever the text change posted to the main looper before the button state is read.
        shadowOf(Looper.getMainLooper()).idle();
        Button getCode = (Button) activity.findViewById(R.id.getCode);
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // The code is read back from the server, which records the code it sent to each number,
        // rather than being guessed.
        PassportTestSupport.waitFor(() -> server.getSmsCode(MOBILE) != null);

        ((EditText) activity.findViewById(R.id.dynamicCode)).setText(server.getSmsCode(MOBILE));
        shadowOf(Looper.getMainLooper()).idle();
        Button login = (Button) activity.findViewById(R.id.login);
        assertTrue(login.isEnabled());
        login.performClick();
        // Finishing shows the bind answer came back and was handled; only after it are the result
        // and the signed-in user worth checking.
        PassportTestSupport.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        User user = UserCenter.getInstance(activity).getUser();
        assertNotNull(user);
        // Both the signed-in user and the server's owner of the number are wx_frank, so the bind
        // attached the number to the ticket's account.
        assertEquals("wx_frank", user.username);
        assertEquals("wx_frank", server.getUserName(MOBILE));
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessageAndCleared() throws Exception {
        ((EditText) activity.findViewById(R.id.mobile)).setText(MOBILE);
        activity.findViewById(R.id.getCode).performClick();
        PassportTestSupport.waitFor(() -> server.getSmsCode(MOBILE) != null);
        EditText code = (EditText) activity.findViewById(R.id.dynamicCode);
        // Picks whichever of the two fixed codes differs from the real one, so the typed code is
        // wrong whatever code the server generated.
        code.setText(server.getSmsCode(MOBILE).equals("000000") ? "111111" : "000000");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.login).performClick();

        // the message and the clearing reach the main thread one after the other
        PassportTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tips") != null
                && code.getText().length() == 0);
        android.support.v4.app.DialogFragment tips = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tips");
        android.widget.TextView message = (android.widget.TextView) tips.getDialog().findViewById(android.R.id.message);
        // Compared exactly, so this must match word for word the message the server sends for a
        // wrong code.
        assertEquals("验证码错误，请重新输入", message.getText().toString());
        assertFalse(activity.isFinishing());
        // A null owner shows the refused bind attached the number to no account.
        assertEquals(null, server.getUserName(MOBILE));
    }

    @Test
    public void numberOfAnotherAccountAsksWhoseItIsThenBinds() throws Exception {
        // With the number already registered to grace, the bind answers that it belongs to another
        // account, and the screen shows the binded dialog instead of finishing.
        server.addUser(MOBILE, "grace", "pw-123456");
        ((EditText) activity.findViewById(R.id.mobile)).setText(MOBILE);
        activity.findViewById(R.id.getCode).performClick();
        PassportTestSupport.waitFor(() -> server.getSmsCode(MOBILE) != null);
        ((EditText) activity.findViewById(R.id.dynamicCode)).setText(server.getSmsCode(MOBILE));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.login).performClick();

        PassportTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("binded") != null);
        android.support.v4.app.DialogFragment binded =
                (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("binded");
        // The fragment can be found before its dialog is created and shown, so a second wait is
        // needed before the dialog's view tree is searched.
        PassportTestSupport.waitFor(() -> binded.getDialog() != null && binded.getDialog().isShowing());
        com.meituan.passport.view.VerticalButtonDialog choices =
                find(binded.getDialog().getWindow().getDecorView(), com.meituan.passport.view.VerticalButtonDialog.class);
        // Child 1 is taken by position; the next assertion checks its text, so a change in button
        // order fails there rather than clicking the wrong choice.
        Button alreadyRegistered = (Button) choices.getChildAt(1);
        assertEquals(activity.getString(R.string.passport_bind_already_registered), alreadyRegistered.getText().toString());
        alreadyRegistered.performClick(); // the same bind again, with needMessage 1

        PassportTestSupport.waitFor(() -> UserCenter.getInstance(activity).getUser() != null);
        // The account signed in is grace, the number's existing owner, not the ticket's wx_frank.
        assertEquals("grace", UserCenter.getInstance(activity).getUser().username);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getLatestDialog returns the most recently shown dialog, which here must be the
        // confirm-type-1 tip shown after the repeated bind.
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.passport_bind_confirm_type_1_tip),
                ((android.widget.TextView) tip.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Depth-first, pre-order search: the view itself is tested before its children, children go in
     * index order, and the first match wins. For a window whose decor view holds a content frame
     * that holds the dialog, the decor and the frame are tested and the dialog is returned.
     * Returns null when nothing in the tree matches.
     */
    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void invalidNumberCannotAskForACode() {
        ((EditText) activity.findViewById(R.id.mobile)).setText("1390000");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.getCode).isEnabled());
        // With no valid number, the login button stays disabled as well.
        assertFalse(activity.findViewById(R.id.login).isEnabled());
    }
}
