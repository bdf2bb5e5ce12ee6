package com.meituan.smartcar.ui.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.smartcar.ui.activity.IdCardAuthActivity;
import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "verify first" dialog the booking screen shows when the server refuses an unverified user: it shows the server's
 * message and its button opens the ID-card verification.
 */
@RunWith(RobolectricTestRunner.class)
public class HintAuthDialogFragmentTest {
    private HomeStandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = HomeStandIns.start();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void okOpensTheVerification() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HintAuthDialogFragment.show(main, "9011", "请先完成实名认证");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((HintAuthDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(HintAuthDialogFragment.class.getSimpleName())).getDialog();
        assertEquals("请先完成实名认证", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
        assertEquals(main.getString(R.string.go_check), ok.getText().toString());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IdCardAuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
