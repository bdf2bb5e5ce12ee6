/*
 * Checks the minimum-length rule of ModifyUserNameActivity, reached the way a user reaches it.
 * HomeStandIns and startForApp bring up the app and the passport server, and profileFromDrawer
 * signs a number in and opens the profile. Tapping the nickname row must start the rename screen,
 * which is then built from that very intent. The two names show the weighting: "ab" is two
 * half-width characters and stays disabled, while two full-width characters count as four and
 * enable submit.
 */
package com.meituan.passport;

import android.content.Intent;
import android.widget.EditText;

import com.meituan.passport.addifun.R;
import com.meituan.passport.addifun.information.ModifyUserNameActivity;
import com.meituan.passport.stub.PassportServer;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rule of passport's rename screen, which the profile the drawer opens leads to: a name shorter than four half-width
 * characters (a full-width one counts two) cannot be submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserNameTest {
    private HomeStandIns standIns;
    private PassportServer server;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
        server = PassportTestSupport.startForApp();
    }

    @After
    public void tearDown() {
        // The app-level logout runs here, and stopServer adds the passport logout, so the next
        // class starts signed out in both.
        RentalApplication.getInstance().logout();
        PassportTestSupport.stopServer(server);
        standIns.stop();
    }

    @Test
    public void tooShortNameCannotBeSubmitted() throws Exception {
        UserInfoActivity profile = PassportTestSupport.profileFromDrawer(server, "13800000001");
        MenuTestSupport.tap(profile.findViewById(com.quavero.mtchx.R.id.rl_edit_nickname));
        // getNextStartedActivity pops the intent the tap recorded. Robolectric does not launch it,
        // so the test builds the activity itself.
        Intent rename = shadowOf(profile).getNextStartedActivity();
        assertEquals(ModifyUserNameActivity.class.getName(), rename.getComponent().getClassName());
        ModifyUserNameActivity activity = Robolectric.buildActivity(ModifyUserNameActivity.class, rename).setup().get();

        ((EditText) activity.findViewById(R.id.user_name)).setText("ab");
        // No looper idle is run between setText and this check, so the button state has to follow
        // the text change synchronously.
        assertFalse(activity.findViewById(R.id.submit).isEnabled());
        ((EditText) activity.findViewById(R.id.user_name)).setText("阿宝");
        assertTrue(activity.findViewById(R.id.submit).isEnabled());
    }
}
