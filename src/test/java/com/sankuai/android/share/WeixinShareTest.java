/*
 * Signs in, opens the trip page and taps the WeChat row. The intent sent to the WeChat package is
 * checked for title, description, link, scene and thumbnail. A "sent" answer is then fed into
 * WXEntryActivity; it must finish, record the share in the "wxresp" preferences and make the trip
 * screen show the success toast. A second tap on the moments row must use the timeline scene, and
 * a device without WeChat must get the no-client toast.
 */
package com.sankuai.android.share;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quavero.mtchx.R;
import com.quavero.mtchx.menu.MenuTestSupport;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.ui.activity.RouteDetailActivity;
import com.quavero.mtchx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip screen (opened from the ended order's detail) shares the trip to WeChat through the served OpenSDK; WeChat's
 * answer reaches WXEntryActivity, whose broadcast brings the result back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest {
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
    public void tripIsSentToWeixinAndTheAnswerComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this install, the tap ends in the no-client toast, as the second test shows.
        WeixinTestSupport.installWeixin();
        // Called before the trip opens, so the share's thumbnail comes from the recording
        // downloader and thumbs starts empty.
        WeixinTestSupport.fakeThumbnails();
        RouteDetailActivity activity = WeixinTestSupport.openTrip();

        MenuTestSupport.tap(activity.findViewById(R.id.ll_wechat));
        // Polls instead of reading at once, because the share is sent only after Picasso delivers
        // the thumbnail.
        Intent sent = WeixinTestSupport.nextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals(activity.getString(R.string.travel_share), sent.getStringExtra("_wxobject_title"));
        assertEquals(activity.getString(R.string.wenan), sent.getStringExtra("_wxobject_description"));
        assertTrue(sent.getStringExtra("_wxwebpageobject_webpageUrl").contains("orderId=H20261101001&share=true&userId=1001"));
        // The WeChat row sends to the chat scene; the moments row below sends to the timeline
        // scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // The thumbnail bytes come from the PNG that the downloader in fakeThumbnails returns.
        assertNotNull(sent.getByteArrayExtra("_wxobject_thumbdata"));
        assertEquals("https://rental-api.example/car/images/ic_logo.png", WeixinTestSupport.thumbs.get(0).toString());

        // WeChat answers "sent" through the app's entry screen.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Command type 2 is used here for share answers, where pay answers use 5.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                WeixinTestSupport.responseIntent(resp, 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        // Mode 0 opens the same private preferences file that WXEntryActivity wrote the share flag
        // to.
        assertTrue(app.getSharedPreferences("wxresp", 0).getBoolean("wx_entry_share", false));
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        // Taps the share icon again, as openTrip did, before choosing the moments row.
        MenuTestSupport.tap(activity.findViewById(R.id.iv_right));
        MenuTestSupport.tap(activity.findViewById(R.id.ll_wechat_moments));
        sent = WeixinTestSupport.nextStartedActivity();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void withoutWeixinTheScreenSaysSo() throws Exception {
        // installWeixin is not called here, so the package manager reports no WeChat client.
        RouteDetailActivity activity = WeixinTestSupport.openTrip();
        MenuTestSupport.tap(activity.findViewById(R.id.ll_wechat));
        assertEquals(activity.getString(R.string.share_no_weixin_client), ShadowToast.getTextOfLatestToast());
    }
}
