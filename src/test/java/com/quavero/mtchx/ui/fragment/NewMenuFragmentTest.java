/*
 * Checks the menu drawer on MainActivity under Robolectric, with HomeStandIns started before each
 * test and stopped after it. The first test signs a user in, opens the drawer and checks three
 * things: the drawer is open, the certification label shows the authentication string, and the
 * order entry starts NewOrderActivity. The second test leaves the user signed out, taps the menu
 * button and checks that the drawer stays shut and the order entry has no click listener.
 */
package com.quavero.mtchx.ui.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.NewOrderActivity;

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
 * The menu drawer: it opens from the menu button for a signed-in user, shows the user's state and its entries open
 * their screens; the entries work only once the "MENU" event has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMenuFragmentTest {
    private HomeStandIns standIns;

    @Before
    public void setUp() throws Exception {
        // A fresh start per test, paired with stop() in tearDown, so no sign-in or served state
        // carries from one test to the next.
        standIns = HomeStandIns.start();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void drawerOpensWithTheUsersEntries() throws Exception {
        standIns.signIn("13800000001");
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // entries do nothing before the drawer is opened
        assertFalse(main.findViewById(R.id.ll_order).hasOnClickListeners());

        // Both the open-drawer assertion below and the working order entry depend on this call;
        // before it, ll_order had no listener.
        HomeStandIns.openDrawer(main);

        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        assertEquals(main.getString(R.string.str_authencation), ((TextView) main.findViewById(R.id.tv_ID_certification)).getText().toString());
        main.findViewById(R.id.ll_order).performClick();
        // getNextStartedActivity hands back the intent the click started, and its component names
        // the screen that would open.
        assertEquals(NewOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuButtonAsksASignedOutUserToSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_menu).performClick();
        // Runs posted work first, so a drawer that opened asynchronously would still show as open
        // here.
        HomeStandIns.settle(main);
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        assertFalse(main.findViewById(R.id.ll_order).hasOnClickListeners());
    }
}
