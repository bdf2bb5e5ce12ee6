/*
 * Opens the referral award screen from the home drawer and checks its three parts: the invitation
 * figures from the server, the QR dialog and the WeChat share. WeixinTestSupport installs WeChat
 * and fakes thumbnails before anything is tapped. Its nextStartedActivity returns the intent sent
 * to WeChat, whose extras carry the share message's title, description, link and scene.
 */
package com.meituan.smartcar.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.ui.HomeStandIns;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.sankuai.android.share.WeixinTestSupport;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The referral award from the menu drawer's "recommend" entry: the user's invitations and award come from the server
 * (GET_RECOMMEND_INFO); the QR code of the invitation link shows in a dialog; the invitation is shared to WeChat. A phone's
 * window: the drawer's entry shows on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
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
        // Called before the home screen is built, so the later share tap finds WeChat present.
        WeixinTestSupport.installWeixin();
        WeixinTestSupport.fakeThumbnails();
        standIns.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeStandIns.openDrawer(main);
        MenuTestSupport.tap(main.findViewById(R.id.tv_share_app));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommendedAwardActivity.class.getName(), open.getComponent().getClassName());

        final RecommendedAwardActivity award = Robolectric.buildActivity(RecommendedAwardActivity.class, open).setup().get();
        final TextView invited = (TextView) award.findViewById(R.id.tv_number_of_invited);
        // The count is empty until the server's answer is shown, so waiting for any text means the
        // reply has arrived.
        assertTrue(HomeStandIns.idleUntil(() -> invited.getText().length() > 0, 10000));
        // A signed-in user with no invitations shows 0 invited and an award of 0.00, with two
        // decimals.
        assertEquals("0", invited.getText().toString());
        assertEquals("0.00", ((TextView) award.findViewById(R.id.tv_amount_of_cumulative_award)).getText().toString());

        MenuTestSupport.tap(award.findViewById(R.id.tv_qr_code));
        AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(qr.isShowing());
        assertNotNull(qr.findViewById(R.id.iv_qr_code));

        // Dismissed so the next tap lands on the award screen rather than on the dialog.
        qr.dismiss();
        MenuTestSupport.tap(award.findViewById(R.id.tv_share_we_chat));
        Intent sent = WeixinTestSupport.nextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("邀请好友", sent.getStringExtra("_wxobject_title"));
        assertEquals("好友首单完成后双方各得20元", sent.getStringExtra("_wxobject_description"));
        // The link is the test server's base URL plus /recommend and the user's id, so it follows
        // whatever server the app was pointed at.
        assertEquals(standIns.rental.getBaseUrl() + "/recommend?userId=" + ServerApi.userId,
                sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        // The -1 default makes a missing scene extra fail against WXSceneSession, the chat scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}
