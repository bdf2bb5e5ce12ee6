package com.quavero.mtchx.utils;

import android.app.Activity;

import com.braretix.model.AppResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts WeChat pay. The pay parameters come in AppResponse.AppInfo fields as RechargePayActivity fills them:
 * appName = appid, downloadUrl = partnerid, md5 = prepayid, packageName = package, fileSize = noncestr,
 * description = timestamp, versionName = sign. The result comes back to wxapi.WXPayEntryActivity.
 */
public class NewPayUtils {

    public static boolean wxPay(Activity activity, AppResponse appResponse, String tag) {
        AppResponse.AppInfo info = appResponse.getAppInfo();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, info.getAppName());
        api.registerApp(info.getAppName());
        PayReq req = new PayReq();
        req.appId = info.getAppName();
        req.partnerId = info.getDownloadUrl();
        req.prepayId = info.getMd5();
        req.packageValue = info.getPackageName();
        req.nonceStr = String.valueOf(info.getFileSize());
        req.timeStamp = info.getDescription();
        req.sign = info.getVersionName();
        req.extData = tag;
        return api.sendReq(req);
    }
}
