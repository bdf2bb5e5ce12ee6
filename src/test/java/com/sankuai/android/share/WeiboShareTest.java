/*
 * Opens the signed-in trip page through WeixinTestSupport.openTrip and taps the Weibo row. It
 * reads the intent started for a result, which must address WeiboShareActivity and carry a
 * ShareBaseBean under "extra_share_data". Building WeiboShareActivity from that same intent must
 * pass the bean's content to WbShareHandler as text and finish the screen.
 */
package com.sankuai.android.share;

import android.content.Intent;

import com.quavero.mtchx.R;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.RouteDetailActivity;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip screen (opened from the ended order's detail) shares to Weibo: the Weibo share screen gets the trip text with the
 * link appended and hands it to Weibo.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = MenuTestSupport.startSignedIn();
    }

    @After
    public void tearDown() {
        MenuTestSupport.stop(server);
    }

    @Test
    public void tripTextWithItsLinkGoesToWeibo() throws Exception {
        RouteDetailActivity activity = WeixinTestSupport.openTrip();
        MenuTestSupport.tap(activity.findViewById(R.id.ll_sina));
        // The trip page starts the Weibo screen for a result, so it is read with
        // getNextStartedActivityForResult, not getNextStartedActivity.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WeiboShareActivity.class.getName(), started.getComponent().getClassName());
        ShareBaseBean shared = (ShareBaseBean) started.getSerializableExtra("extra_share_data");
        String text = activity.getString(R.string.wenan);
        // The share text is followed directly by a link on the rental server's base URL, with no
        // separator between them.
        assertTrue(shared.getContent(), shared.getContent().startsWith(text + server.getBaseUrl()));
        assertTrue(shared.getContent(), shared.getContent().endsWith("orderId=H20261101001&share=true&userId=1001"));

        // The share must happen during setup(), because lastMessage is checked right after it and
        // the screen is already finishing.
        WeiboShareActivity weibo = Robolectric.buildActivity(WeiboShareActivity.class, started).setup().get();
        assertEquals(shared.getContent(), WbShareHandler.lastMessage.textObject.text);
        assertTrue(weibo.isFinishing());
    }
}
