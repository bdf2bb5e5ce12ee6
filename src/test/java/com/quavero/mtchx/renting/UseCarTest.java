package com.quavero.mtchx.renting;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.meituan.smartcar.ui.activity.IdCardAuthActivity;
import com.meituan.smartcar.ui.activity.StartUseCarActivity;
import com.meituan.smartcar.ui.fragment.HintAuthDialogFragment;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.R;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.UseCarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking a car of a branch the home map's tap opens (an order is created, or an unverified user is asked to verify and
 * sent to the verification), the
 * booked car, and starting to use it.
 */
@RunWith(RobolectricTestRunner.class)
public class UseCarTest {
    /**
     * Started fresh for each test, so orders made in one test don't reach the next.
     */
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = RentingTestSupport.startServer();
        RentingTestSupport.login(server);
    }

    @After
    public void tearDown() {
        RentingTestSupport.stopServer(server);
    }

    /** Opens the cars of branch 101 as a tap on its marker does and taps to book the first. */
    private static UseCarActivity tapToBookFirstCar() {
        UseCarActivity activity = RentingTestSupport.openBranchCars();
        MenuTestSupport.tap(activity.findViewById(R.id.bt_by_car));
        return activity;
    }

    /** Books the first car of branch 101 as the home map opens it; returns the booked screen's intent. */
    static Intent bookFirstCar() {
        final UseCarActivity activity = tapToBookFirstCar();
        // The booking dialog appears only after the server's answer, so its OK button is polled
        // for.
        RentingTestSupport.waitFor(() -> okButton() != null);
        MenuTestSupport.tap(okButton());
        // Under Robolectric the start is only recorded; the intent is taken here and checked to
        // target StartUseCarActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartUseCarActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The OK button of the booking dialog that is showing (the order's message). */
    static android.view.View okButton() {
        // The shown-dialogs list keeps closed dialogs too, so only a showing dialog with a
        // dialog_ok view counts; the first match wins, and null means none is up yet.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialog_ok) != null) {
                return d.findViewById(R.id.dialog_ok);
            }
        }
        return null;
    }

    @Test
    public void bookingACarCreatesTheOrder() {
        Intent next = bookFirstCar();
        // The order number reaches the booked page as an extra; the server's record for that order
        // must have status 1.
        String orderNo = next.getStringExtra("orderNo");
        assertNotNull(orderNo);
        assertEquals(1, server.getOrder(orderNo).get("status").getAsInt());
    }

    @Test
    public void anUnverifiedUserIsAskedToVerifyInsteadOfBooking() {
        // Replaces setUp's session with one for a mobile that has sent no papers; only ServerApi's
        // static fields change, not the prefs.
        String[] session = server.login("13900000031"); // a new user: no papers sent
        ServerApi.userId = session[0];
        ServerApi.token = session[1];
        final UseCarActivity activity = tapToBookFirstCar();
        final String tag = HintAuthDialogFragment.class.getSimpleName();
        // The hint is a DialogFragment tagged with its simple class name; it appears after the
        // server answers, so it is polled for.
        RentingTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog hint = ((HintAuthDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertEquals("请先完成实名认证", ((TextView) hint.findViewById(R.id.tv_dialog_message)).getText().toString());
        // its OK opens the ID-card verification
        MenuTestSupport.tap(hint.findViewById(R.id.dialog_ok));
        assertEquals(IdCardAuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping OK both starts IdCardAuthActivity and dismisses the hint.
        assertFalse(hint.isShowing());
    }
}
