/*
 * Opens ShareActivity for a logged-in user and checks three things: it draws the referral QR code,
 * shows the reward hint, and hands the referral link to OnekeyShare when the Wechat row is tapped.
 * The QR image appears only after a server reply, so the test waits until the ImageView holds a
 * BitmapDrawable before it reads the hint.
 */
package com.quavero.mtchx.legacy;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.ShareActivity;
import com.quavero.mtchx.stub.RentalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older share page: the referral link as a QR code and the rewards, shared to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LegacyShareTest {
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

    @Test
    public void referralLinkIsShownAsQrCodeAndShared() throws Exception {
        final ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        final ImageView qr = (ImageView) activity.findViewById(R.id.iv_share);
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                return qr.getDrawable() instanceof BitmapDrawable;
            }
        });
        String hint = ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString();
        // Only the start of the hint is compared. Passing the hint as the message puts the actual
        // text in a failure report.
        assertTrue(hint, hint.startsWith("新用户首单结束\n新用户获得20.0元优惠金额"));
        activity.findViewById(R.id.ll_wechat).performClick();
        // OnekeyShare.lastShown holds the last share request made.
        assertEquals(Wechat.NAME, OnekeyShare.lastShown.platform);
        // The link is the server's base URL plus "/recommend?userId=" and the user id, which is
        // "1001" for this login.
        assertEquals(server.getBaseUrl() + "/recommend?userId=1001", OnekeyShare.lastShown.url);
    }
}
