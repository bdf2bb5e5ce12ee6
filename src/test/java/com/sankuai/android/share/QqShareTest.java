/*
 * Starts a signed-in RentalServer through MenuTestSupport and opens the trip page, with its share
 * panel, through WeixinTestSupport.openTrip. It then taps the QQ zone row and reads what Tencent
 * recorded as the last share target and parameters. The test checks that the title and summary
 * come from string resources, that the target URL carries the order and user, that exactly one
 * image is sent, and that the success toast appears.
 */
package com.sankuai.android.share;

import android.os.Bundle;

import com.quavero.mtchx.R;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.RouteDetailActivity;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The trip screen (opened from the ended order's detail) shares the trip to QQ zone through the QQ SDK (its QQ share is
 * FinishedOrderTest's). A phone's window: the share panel's last row, QQ zone, shows on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class QqShareTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it through MenuTestSupport.stop.
        server = MenuTestSupport.startSignedIn();
    }

    @After
    public void tearDown() {
        MenuTestSupport.stop(server);
    }

    @Test
    public void tripIsSharedToQzone() throws Exception {
        RouteDetailActivity activity = WeixinTestSupport.openTrip();
        MenuTestSupport.tap(activity.findViewById(R.id.ll_qzone));
        assertEquals("qzone", Tencent.lastShareTarget);
        Bundle params = Tencent.lastShareParams;
        assertEquals(1, params.getInt("req_type"));
        assertEquals(activity.getString(R.string.travel_share), params.getString("title"));
        assertEquals(activity.getString(R.string.wenan), params.getString("summary"));
        String targetUrl = params.getString("targetUrl");
        // The link must hold the order, share flag and user parameters in exactly this order and
        // must carry no token parameter. The URL is the assertion message, so a failure prints it.
        assertTrue(targetUrl, targetUrl.contains("orderId=H20261101001&share=true&userId=1001") && !targetUrl.contains("token="));
        // Exactly one image URL is sent with the share.
        assertEquals(1, params.getStringArrayList("imageUrl").size());
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }
}
