/*
 * Builds WXPayEntryActivity twice from pay responses made with WeixinTestSupport.responseIntent.
 * The paid response, tagged through extData, must start OrderDetailActivity and finish the screen.
 * The failed response, which has no extData, must show the failure toast and also finish the
 * screen.
 */
package com.sankuai.android.share;

import android.content.Intent;
import android.os.Looper;

import com.quavero.mtchx.ui.activity.OrderDetailActivity;
import com.quavero.mtchx.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's pay answer reaches WXPayEntryActivity: a paid order goes on to the order's detail (by the extData tag the payment
 * carried), a failed payment is reported and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinPayEntryTest {

    @Test
    public void paidOrderOpensItsDetailAndAFailureIsReported() {
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // This tag is what the entry screen goes by to continue to the order's detail.
        paid.extData = "pay_tag_order";
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                WeixinTestSupport.responseIntent(paid, 5)).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        entry = Robolectric.buildActivity(WXPayEntryActivity.class, WeixinTestSupport.responseIntent(failed, 5)).setup().get();
        // Idles so that a toast posted during setup is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}
