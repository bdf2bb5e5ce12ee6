/*
 * Feeds scanned text straight into ScanActivity.onScanQRCodeSuccess and checks how the page
 * answers: a refusal dialog and its buttons, no navigation, and closing on an EventBus message.
 * dialogMessage returns the message of the newest dialog only while that dialog is showing, so a
 * test can tell a shown refusal from none. Each test runs with a logged-in session on a fresh
 * RentalServer.
 */
package com.quavero.mtchx.legacy;

import android.app.AlertDialog;
import android.util.Base64;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.ScanActivity;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.stub.RentalServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning a car's code on the older scan page (the camera is a stand-in: a scanned text reaches the page through its
 * QRCodeView.Delegate). Its code check signs with a key that is blank in the source, so no car code passes it here.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyScanTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyTestSupport.startServer();
        LegacyTestSupport.loginAs(server, "13800000001");
    }

    @After
    public void tearDown() {
        LegacyTestSupport.stopServer(server);
    }

    private static String dialogMessage() {
        // getLatestDialog still returns a dialog after it is dismissed, which is why isShowing is
        // checked before its text is read.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    @Test
    public void codesItDoesNotSupportAreRefused() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();

        // a code of another kind: refused, scanning again from the dialog
        activity.onScanQRCodeSuccess("https://example.invalid/other");
        assertEquals("该二维码不支持用车，请更换二维码", dialogMessage());
        // OK dismisses the refusal and leaves the page open for another scan.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertNull(dialogMessage());

        // a code without its sign: refused; cancelling closes the page
        activity.onScanQRCodeSuccess("{\"data\":\"eyJ2ZWhJZCI6IjUwMDEifQ==\"}");
        assertEquals("该二维码不支持用车，请更换二维码", dialogMessage());
        // Cancel on the refusal dialog finishes the activity.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedCarCodeCannotBeCheckedWithTheBlankKey() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The payload is encoded with NO_WRAP, so the Base64 text has no line breaks that would
        // split the JSON string.
        String data = Base64.encodeToString("{\"publishVehId\":\"5001\",\"vehId\":\"5001\"}".getBytes("UTF-8"), Base64.NO_WRAP);
        activity.onScanQRCodeSuccess("{\"data\":\"" + data + "\",\"sign\":\"c2lnbg==\"}");
        // The check may finish off the main thread. The test sleeps, then idles the main looper,
        // so any posted result has reached the UI before the test asserts that nothing happened.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // no order screen is opened and no refusal shown: the page keeps scanning
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(dialogMessage());
        assertFalse(activity.isFinishing());

        // a payment made elsewhere closes the scan page
        EventBus.getDefault().post(new MessageEvent("ScanActivity", "1"));
        // The check follows the post directly, with no looper idle, so the page finishes as the
        // event is delivered.
        assertTrue(activity.isFinishing());
    }
}
