package com.meituan.passport;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.meituan.passport.addifun.R;
import com.meituan.passport.addifun.information.ModifyUserNameActivity;
import com.meituan.passport.pojo.User;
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

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the signed-in user's name on the passport screen the app's user info page opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModifyUserNameTest {
    private static final String MOBILE = "13900000005";
    private PassportServer server;

    @Before
    public void setUp() throws Exception {
        server = PassportTestSupport.startServer();
        server.addUser(MOBILE, "bob", "pw-123456");
        Map<String, Object> signedIn = server.signIn(MOBILE);
        User user = new User();
        user.id = (Long) signedIn.get("id");
        user.mobile = MOBILE;
        user.username = "bob";
        user.token = (String) signedIn.get("token");
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).setUser(user);
    }

    @After
    public void tearDown() {
        PassportTestSupport.stopServer(server);
    }

    @Test
    public void newNameIsSavedOnServerAndInTheSession() throws Exception {
        final ModifyUserNameActivity activity = Robolectric.buildActivity(ModifyUserNameActivity.class).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.user_name);
        assertEquals("bob", name.getText().toString());
        name.setText("robert");
        PassportButton submit = (PassportButton) activity.findViewById(R.id.submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        PassportTestSupport.waitFor(() -> "robert".equals(UserCenter.getInstance(activity).getUser().username));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("robert", server.getUserName(MOBILE));
        assertEquals(MOBILE, UserCenter.getInstance(activity).getUser().mobile);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void tooShortNameCannotBeSubmitted() {
        ModifyUserNameActivity activity = Robolectric.buildActivity(ModifyUserNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_name)).setText("ab");
        assertFalse(activity.findViewById(R.id.submit).isEnabled());
        ((EditText) activity.findViewById(R.id.user_name)).setText("阿宝");
        assertTrue(activity.findViewById(R.id.submit).isEnabled());
    }
}
