/*
 * Starts WeChat or Alipay payments from a server-issued order. Both wxPay overloads copy the order
 * fields into a PayReq, register the app id with the WeChat API and send the request. aliPay runs
 * the blocking Alipay call on a new thread and posts its result to the caller's Handler.
 */
package com.quavero.mtchx.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import com.braretix.model.AppResponse;
import com.quavero.mtchx.net.result.WXAndAliPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts WeChat pay. The pay parameters come in AppResponse.AppInfo fields as RechargePayActivity fills them:
 * appName = appid, downloadUrl = partnerid, md5 = prepayid, packageName = package, fileSize = noncestr,
 * description = timestamp, versionName = sign. The result comes back to wxapi.WXPayEntryActivity.
 * The older PayActivity passes them in a WXPayInfo (a WXAndAliPayBean), and pays by Alipay with the order string (result to its handler, what 1).
 */
public class NewPayUtils {

    public static boolean wxPay(Activity activity, AppResponse appResponse, String tag) {
        AppResponse.AppInfo info = appResponse.getAppInfo();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, info.getAppName());
        // Registration happens on every call, so callers need no separate setup step.
        api.registerApp(info.getAppName());
        PayReq req = new PayReq();
        req.appId = info.getAppName();
        req.partnerId = info.getDownloadUrl();
        req.prepayId = info.getMd5();
        req.packageValue = info.getPackageName();
        // nonceStr must be text, so the fileSize value is converted with String.valueOf.
        req.nonceStr = String.valueOf(info.getFileSize());
        req.timeStamp = info.getDescription();
        req.sign = info.getVersionName();
        // The caller's tag rides in extData, which is returned with the pay response, so the
        // result can be matched to the page that started it.
        req.extData = tag;
        // True means the request was handed to WeChat, not that payment succeeded.
        return api.sendReq(req);
    }

    public static boolean wxPay(Activity activity, WXAndAliPayBean payBean, String tag) {
        WXAndAliPayBean.ResultMap map = payBean.getResultMap();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, map.getAppid());
        api.registerApp(map.getAppid());
        PayReq req = new PayReq();
        req.appId = map.getAppid();
        req.partnerId = map.getPartnerid();
        req.prepayId = map.getPrepayid();
        req.packageValue = map.getPackageX();
        req.nonceStr = map.getNoncestr();
        req.timeStamp = map.getTimestamp();
        req.sign = map.getSign();
        req.extData = tag;
        return api.sendReq(req);
    }

    public static void aliPay(final Activity activity, final String orderInfo, final Handler handler) {
        // payV2 blocks until the user finishes, so it must run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = new PayTask(activity).payV2(orderInfo, true);
                // The handler gets what 1 with payV2's result map in obj, and handles it on the
                // thread the handler belongs to.
                handler.sendMessage(msg);
            }
        }).start();
    }
}
