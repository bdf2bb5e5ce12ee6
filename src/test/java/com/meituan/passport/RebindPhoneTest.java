package com.meituan.passport;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.passport.addifun.security.rebindphone.CheckNewMobileFragment;
import com.meituan.passport.addifun.security.rebindphone.CheckSuccessFragment;
import com.meituan.passport.addifun.security.rebindphone.InputNewMobileFragment;
import com.meituan.passport.addifun.security.rebindphone.RebindPhoneActivity;
import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.pojo.User;
import com.meituan.passport.stub.PassportServer;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.VerificationFrameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rebinding the signed-in user's phone (the screen the app's user info page opens): security check, new number, and the
 * server's "number already bound" answer running the retry chain (dialog, continue, the same request again).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RebindPhoneTest {
    private static final String MOBILE = "13900000011";
    private static final String OTHERS = "13900000012";
    private PassportServer server;

    @Before
    public void setUp() throws Exception {
        server = PassportTestSupport.startServer();
        server.addUser(MOBILE, "carol", "pw-123456");
        server.addUser(OTHERS, "dave", "pw-123456");
        Map<String, Object> signedIn = server.signIn(MOBILE);
        User user = new User();
        user.id = (Long) signedIn.get("id");
        user.mobile = MOBILE;
        user.username = "carol";
        user.token = (String) signedIn.get("token");
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).setUser(user);
    }

    @After
    public void tearDown() {
        PassportTestSupport.stopServer(server);
    }

    private static Fragment step(RebindPhoneActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
    }

    /** Security check passes, the user goes on to the new-number step. */
    private static RebindPhoneActivity toNewNumberStep() throws Exception {
        final RebindPhoneActivity activity = Robolectric.buildActivity(RebindPhoneActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final Button rebind = (Button) activity.findViewById(R.id.passport_check_to_rebind);
        PassportTestSupport.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            return rebind.getVisibility() == android.view.View.VISIBLE;
        });
        assertEquals(activity.getString(R.string.passport_rebind_checksecurity_torebind), rebind.getText().toString());
        rebind.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(step(activity) instanceof InputNewMobileFragment);
        return activity;
    }

    @Test
    public void rebindMovesTheAccountToTheNewNumber() throws Exception {
        final RebindPhoneActivity activity = toNewNumberStep();
        final String newMobile = "13900000013";
        ((EditText) activity.findViewById(R.id.passport_mobile_phone)).setText(newMobile);
        activity.findViewById(R.id.passport_mobile_next).performClick();
        PassportTestSupport.waitFor(() -> step(activity) instanceof CheckNewMobileFragment);
        PassportTestSupport.waitFor(() -> server.getSmsCode(newMobile) != null);
        final String oldToken = UserCenter.getInstance(activity).getUser().token;

        ((VerificationFrameView) activity.findViewById(R.id.verify_layout)).setCode(server.getSmsCode(newMobile));
        PassportTestSupport.waitFor(() -> step(activity) instanceof CheckSuccessFragment);

        assertEquals(newMobile, server.extras.getMobile("carol"));
        User user = UserCenter.getInstance(activity).getUser();
        assertFalse(oldToken.equals(user.token));
        // the session shows the new number in its masked form
        assertTrue(user.mobile.replace(" ", "").endsWith("0013"));
        assertEquals(null, server.getUserName(MOBILE));
    }

    @Test
    public void numberOfAnotherAccountAsksFirstThenContinues() throws Exception {
        final RebindPhoneActivity activity = toNewNumberStep();
        ((EditText) activity.findViewById(R.id.passport_mobile_phone)).setText(OTHERS);
        PassportButton next = (PassportButton) activity.findViewById(R.id.passport_mobile_next);
        assertTrue(next.isEnabled());
        next.performClick();

        PassportTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tips") != null);
        SimpleTipsWithContinueButton tips = (SimpleTipsWithContinueButton) activity.getSupportFragmentManager().findFragmentByTag("tips");
        AlertDialog dialog = (AlertDialog) tips.getDialog();
        assertNotNull(dialog);
        assertTrue(step(activity) instanceof InputNewMobileFragment);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        PassportTestSupport.waitFor(() -> step(activity) instanceof CheckNewMobileFragment);
    }

    @Test
    public void shortNumberCannotBeSubmitted() throws Exception {
        RebindPhoneActivity activity = toNewNumberStep();
        ((EditText) activity.findViewById(R.id.passport_mobile_phone)).setText("1390");
        assertFalse(activity.findViewById(R.id.passport_mobile_next).isEnabled());
    }
}
