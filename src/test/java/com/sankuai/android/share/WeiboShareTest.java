package com.sankuai.android.share;

import android.content.Intent;
import android.os.Looper;

import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.activity.RouteDetailActivity;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip screen shares to Weibo: the Weibo share screen gets the trip text with the link appended and hands it to Weibo.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

    @Test
    public void tripTextWithItsLinkGoesToWeibo() {
        ServerApi.userId = "1001";
        Intent intent = new Intent();
        intent.putExtra("OrderNo", "A77");
        RouteDetailActivity activity = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.ll_sina).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WeiboShareActivity.class.getName(), started.getComponent().getClassName());
        ShareBaseBean shared = (ShareBaseBean) started.getSerializableExtra("extra_share_data");
        String text = activity.getString(R.string.wenan);
        assertTrue(shared.getContent(), shared.getContent().startsWith(text + "https://"));
        assertTrue(shared.getContent(), shared.getContent().endsWith("orderId=A77&share=true&userId=1001"));

        WeiboShareActivity weibo = Robolectric.buildActivity(WeiboShareActivity.class, started).setup().get();
        assertEquals(shared.getContent(), WbShareHandler.lastMessage.textObject.text);
        assertTrue(weibo.isFinishing());
    }
}
