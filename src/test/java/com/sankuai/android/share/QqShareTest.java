package com.sankuai.android.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.activity.RouteDetailActivity;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip screen (opened by the order detail with extra OrderNo) shares the trip to QQ and QQ zone through the QQ SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class QqShareTest {

    @Test
    public void tripIsSharedToQqAndQzone() {
        ServerApi.userId = "1001";
        Intent intent = new Intent();
        intent.putExtra("OrderNo", "A77");
        RouteDetailActivity activity = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.ll_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("qq", Tencent.lastShareTarget);
        Bundle params = Tencent.lastShareParams;
        assertEquals(1, params.getInt("req_type"));
        assertEquals(activity.getString(R.string.travel_share), params.getString("title"));
        assertEquals(activity.getString(R.string.wenan), params.getString("summary"));
        String targetUrl = params.getString("targetUrl");
        assertTrue(targetUrl, targetUrl.contains("orderId=A77&share=true&userId=1001"));
        assertTrue(targetUrl, !targetUrl.contains("token="));
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ll_qzone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("qzone", Tencent.lastShareTarget);
        assertEquals(targetUrl, Tencent.lastShareParams.getString("targetUrl"));
        assertEquals(1, Tencent.lastShareParams.getStringArrayList("imageUrl").size());
    }
}
