package com.meituan.smartcar.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The referral award from the menu drawer's "recommend" entry: the user's invitations and award come from the server
 * (GET_RECOMMEND_INFO); the QR code of the invitation link shows in a dialog; sharing goes to the WeChat channel,
 * which says so when WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedAwardActivityTest {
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
    public void referralAwardIsShownAndShared() throws Exception {
        standIns.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeStandIns.openDrawer(main);
        main.findViewById(R.id.tv_share_app).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommendedAwardActivity.class.getName(), open.getComponent().getClassName());

        final RecommendedAwardActivity award = Robolectric.buildActivity(RecommendedAwardActivity.class, open).setup().get();
        final TextView invited = (TextView) award.findViewById(R.id.tv_number_of_invited);
        assertTrue(HomeStandIns.idleUntil(() -> invited.getText().length() > 0, 10000));
        assertEquals("0", invited.getText().toString());
        assertEquals("0.00", ((TextView) award.findViewById(R.id.tv_amount_of_cumulative_award)).getText().toString());

        award.findViewById(R.id.tv_qr_code).performClick();
        AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(qr.isShowing());
        assertNotNull(qr.findViewById(R.id.iv_qr_code));

        qr.dismiss();
        // the bound clicks are debounced until the main looper runs again
        shadowOf(android.os.Looper.getMainLooper()).idle();
        award.findViewById(R.id.tv_share_we_chat).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(award.getString(R.string.share_no_weixin_client), ShadowToast.getTextOfLatestToast());
    }
}
