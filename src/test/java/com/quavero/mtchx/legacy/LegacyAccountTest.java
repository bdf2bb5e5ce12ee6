/*
 * Drives the password, nickname and service-number screens through Robolectric against a
 * RentalServer that is started before each test and signed in as 13800000001, a user the
 * assertions read back as id 1001. Each test builds an activity, fills its fields and clicks. It
 * then polls with LegacyTestSupport.waitFor until the asynchronous request has ended, signalled by
 * the activity finishing or a toast appearing. Only then does it check both the screen and the
 * server's stored record. The server is stopped after every test, so nothing carries over between
 * tests.
 */
package com.quavero.mtchx.legacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.ChangePasswordActivity;
import com.quavero.mtchx.activity.ContactServiceActivity;
import com.quavero.mtchx.activity.EditNameActivity;
import com.quavero.mtchx.stub.RentalServer;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older account screens (password, nickname, service number) against the rental stand-in, signed in as the seeded user. */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountTest {
    /**
     * Assigned fresh in setUp and stopped in tearDown, so each test sees only its own seeded data.
     */
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyTestSupport.startServer();
        // Sign-in needs the running server, so it must come after startServer.
        LegacyTestSupport.loginAs(server, "13800000001");
    }

    @After
    public void tearDown() {
        LegacyTestSupport.stopServer(server);
    }

    @Test
    public void passwordIsChanged() throws Exception {
        // The stored password is an MD5 hex digest, the same form the final assertion expects for
        // the new password, so the screen's change must leave the new password stored hashed this
        // way.
        server.setPassword("1001", DigestUtils.md5Hex("oldpass1"));
        final ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_psd_old)).setText("oldpass1");
        ((EditText) activity.findViewById(R.id.et_psd_new)).setText("newpass2");
        ((EditText) activity.findViewById(R.id.et_new_psd_again)).setText("newpass2");
        activity.findViewById(R.id.btn_change).performClick();
        // The click only starts the request, and the activity finishing is the sign that the
        // success path has run; asserting before that would race the response.
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return activity.isFinishing();
            }
        });
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(DigestUtils.md5Hex("newpass2"), server.getUser("1001").get("password").getAsString());
    }

    @Test
    public void wrongOldPasswordIsRefusedWithTheServersMessage() throws Exception {
        // Seeded with a different old password than the one typed, so the server has to refuse.
        server.setPassword("1001", DigestUtils.md5Hex("oldpass1"));
        final ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_psd_old)).setText("guessed1");
        ((EditText) activity.findViewById(R.id.et_psd_new)).setText("newpass2");
        ((EditText) activity.findViewById(R.id.et_new_psd_again)).setText("newpass2");
        activity.findViewById(R.id.btn_change).performClick();
        // The wait is on the toast because the refused path keeps the screen open, and waiting for
        // it to finish would never end.
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return "原密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The stored digest is unchanged, which shows the refused request wrote nothing.
        assertEquals(DigestUtils.md5Hex("oldpass1"), server.getUser("1001").get("password").getAsString());
    }

    @Test
    public void nicknameIsSavedAndReturned() throws Exception {
        // The nickName extra pre-fills the field, which the next assertion checks before it is
        // overwritten.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNameActivity.class).putExtra("nickName", "老王");
        final EditNameActivity activity = Robolectric.buildActivity(EditNameActivity.class, intent).setup().get();
        assertEquals("老王", ((EditText) activity.findViewById(R.id.et_nickname)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_nickname)).setText("小李");
        activity.findViewById(R.id.tv_right).performClick();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return activity.isFinishing();
            }
        });
        // The new name goes back to the caller as a RESULT_OK intent and is also written to the
        // server's record.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("小李", shadowOf(activity).getResultIntent().getStringExtra("nickName"));
        assertEquals("小李", server.getUser("1001").get("nickName").getAsString());
    }

    @Test
    public void blankNicknameIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNameActivity.class).putExtra("nickName", "老王");
        EditNameActivity activity = Robolectric.buildActivity(EditNameActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_nickname)).setText("   ");
        activity.findViewById(R.id.tv_right).performClick();
        // No wait is needed: the refusal toast appears within the click, before any request, and
        // the screen stays open.
        assertEquals(activity.getString(R.string.str_name_check), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void serviceNumberIsShownAndOfferedToCall() throws Exception {
        final ContactServiceActivity activity = Robolectric.buildActivity(ContactServiceActivity.class).setup().get();
        // The number arrives from the server after setup, so the test polls until the text view
        // shows it.
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return "4000000000".equals(((TextView) activity.findViewById(R.id.tv_call_number)).getText().toString());
            }
        });
        activity.findViewById(R.id.btn_call).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message is the str_check_ok string followed directly by the number, with no
        // separator.
        assertEquals(activity.getString(R.string.str_check_ok) + "4000000000",
                ((TextView) dialog.getWindow().findViewById(R.id.tv_dialog_message)).getText().toString());
    }
}
