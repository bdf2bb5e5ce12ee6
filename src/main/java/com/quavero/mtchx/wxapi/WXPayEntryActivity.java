/*
 * Shows a pay-result layout and handles WeChat payment callbacks. A cancel or a general error
 * shows a toast and closes with a slide transition. A successful payment is routed by its extData
 * tag to the order detail, use-car, privilege or, after a two-second delay, wallet screen.
 * onCreate and onNewIntent hand each intent to the SDK, which then calls onResp on this activity.
 */
package com.quavero.mtchx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.activity.OrderDetailActivity;
import com.quavero.mtchx.ui.activity.PrivilegeActivity;
import com.quavero.mtchx.ui.activity.UseCarActivity;
import com.quavero.mtchx.ui.activity.WalletActivity;
import com.meituan.smartcar.component.TaskExecutor;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        Logger.logInfo("onCreate: -----");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest payment callback when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
        Logger.logInfo("onNewIntent: -----");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.logInfo("onReq: -----");
    }

    @Override
    public void onResp(BaseResp resp) {

        if (resp != null) {
            Logger.logError("onPayFinish, errCode = -------" + resp.errCode + "-------" + resp.errStr +
                    "-------" + resp.openId + "-------" + resp.transaction);
            // Only cancel, success and the general error are handled; any other code matches no
            // case, and the activity stays open.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.showToast(this, "取消支付");
                    finish();
                    // Called right after finish() so the closing activity slides out to the right
                    // instead of using the default exit animation.
                    overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                    break;


                case BaseResp.ErrCode.ERR_OK:
                    // Treats the success response as a PayResp so its extData, which holds the tag
                    // that picks the follow-up screen, can be read.
                    PayResp response = ((PayResp) resp);
                    handlePayTag(response.extData);
                    break;

                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtil.showToast(this, "支付失败");
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                    break;

            }
        }
    }

    // 处理不同类型的支付回调
    private void handlePayTag(String extData) {
        // A null or empty tag, or one matching no case, opens nothing and leaves this screen
        // showing.
        if (!TextUtils.isEmpty(extData)) {
            switch (extData) {
                case "pay_tag_order":
                    startActivity(new Intent(this, OrderDetailActivity.class));
                    finish();
                    break;
                case "pay_tag_use_car_deposit":
                    startActivity(new Intent(this, UseCarActivity.class));
                    finish();
                    break;
                case "pay_tag_privilege":
                    PrivilegeActivity.start((this));
                    finish();
                    break;
                // Both wallet tags share the delayed path, so the result layout stays visible for
                // about two seconds before the wallet opens.
                case "pay_tag_wallet_deposit":
                case "pay_tag_wallet_balance":
                    navigateAfterDelay();
                    break;

            }
        }
    }

    // 两秒后导航至钱包界面
    private void navigateAfterDelay() {
        // The delay is 2000 milliseconds; until the runnable runs, this activity remains on
        // screen.
        TaskExecutor.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 跳转到我的钱包
                startActivity(new Intent(WXPayEntryActivity.this, WalletActivity.class));
                // Finishing after the wallet starts removes this screen from the back stack, so
                // Back leaves the wallet without returning to the payment result.
                finish();
            }
        }, 2000);
    }

}
