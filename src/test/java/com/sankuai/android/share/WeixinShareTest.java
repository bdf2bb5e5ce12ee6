package com.sankuai.android.share;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.activity.RouteDetailActivity;
import com.quavero.mtchx.wxapi.WXEntryActivity;
import com.quavero.mtchx.stub.RentalServer;
import com.meituan.smartcar.ui.activity.RecommendedAwardActivity;
import android.widget.TextView;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip screen (opened by the order detail with extra OrderNo) shares the trip to WeChat through the served OpenSDK; WeChat's
 * answer reaches WXEntryActivity, whose broadcast brings the result back to the screen. The referral award screen (opened from
 * the menu) shares its referral link the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest {
    private static final List<Uri> thumbs = new ArrayList<>();
    private static boolean thumbnailsFaked;

    @Test
    public void tripIsSentToWeixinAndTheAnswerComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeixinTestSupport.installWeixin();
        fakeThumbnails();
        ServerApi.userId = "1001";
        Intent intent = new Intent();
        intent.putExtra("OrderNo", "A77");
        RouteDetailActivity activity = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.ll_wechat).performClick();
        Intent sent = nextStartedActivity(app);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals(activity.getString(R.string.travel_share), sent.getStringExtra("_wxobject_title"));
        assertEquals(activity.getString(R.string.wenan), sent.getStringExtra("_wxobject_description"));
        assertTrue(sent.getStringExtra("_wxwebpageobject_webpageUrl").contains("orderId=A77&share=true&userId=1001"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertNotNull(sent.getByteArrayExtra("_wxobject_thumbdata"));
        assertEquals("https://rental-api.example/car/images/ic_logo.png", thumbs.get(0).toString());

        // WeChat answers "sent" through the app's entry screen.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                WeixinTestSupport.responseIntent(resp, 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertTrue(app.getSharedPreferences("wxresp", 0).getBoolean("wx_entry_share", false));
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ll_wechat_moments).performClick();
        sent = nextStartedActivity(app);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void withoutWeixinTheScreenSaysSo() {
        Intent intent = new Intent();
        intent.putExtra("OrderNo", "A77");
        RouteDetailActivity activity = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.ll_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.share_no_weixin_client), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void referralIsSentToWeixinFromTheAwardScreen() throws Exception {
        WeixinTestSupport.installWeixin();
        fakeThumbnails();
        RentalServer server = RentalServer.start();
        try {
            System.setProperty("mtchx.server", server.getBaseUrl());
            String[] session = server.login("13800000001");
            ServerApi.userId = session[0];
            ServerApi.token = session[1];
            Application app = RuntimeEnvironment.getApplication();
            // The menu opens the screen so.
            android.app.Activity menuHost = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            RecommendedAwardActivity.start(menuHost);
            Intent opened = shadowOf(menuHost).getNextStartedActivity();
            RecommendedAwardActivity activity = Robolectric.buildActivity(RecommendedAwardActivity.class, opened).setup().get();
            TextView invited = (TextView) activity.findViewById(R.id.tv_number_of_invited);
            long deadline = System.currentTimeMillis() + 10000;
            while (!"0".equals(invited.getText().toString())) {
                assertTrue("referral info not shown", System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            activity.findViewById(R.id.tv_share_we_chat).performClick();
            Intent sent = nextStartedActivity(app);
            assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
            assertEquals("邀请好友", sent.getStringExtra("_wxobject_title"));
            assertEquals("好友首单完成后双方各得20元", sent.getStringExtra("_wxobject_description"));
            assertEquals(server.getBaseUrl() + "/recommend?userId=" + session[0],
                    sent.getStringExtra("_wxwebpageobject_webpageUrl"));
            assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        } finally {
            System.clearProperty("mtchx.server");
            server.stop();
        }
    }

    /** The thumbnails the shares load come from this downloader, not from the network. */
    private static void fakeThumbnails() {
        thumbs.clear();
        if (thumbnailsFaked) {
            return;
        }
        thumbnailsFaked = true;
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) {
                thumbs.add(uri);
                Bitmap logo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                logo.compress(Bitmap.CompressFormat.PNG, 100, png);
                return new Response(new ByteArrayInputStream(png.toByteArray()), false, png.size());
            }

            @Override
            public void shutdown() {
            }
        }).build());
    }

    /** Runs the main looper (the clock moves, so Picasso's batched delivery goes out) until an activity is started; 10 s at most. */
    private static Intent nextStartedActivity(Application app) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent sent = shadowOf(app).getNextStartedActivity();
            if (sent != null) {
                return sent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing was started; last toast: " + ShadowToast.getTextOfLatestToast());
    }
}
