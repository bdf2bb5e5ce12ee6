/*
 * Sends the phone and tag through NetManager to the SEND_CODE api; the asynchronous callback
 * either stores the returned digest in the shared AppConfig field or toasts the error message.
 */
package com.quavero.mtchx.utils;

import android.content.Context;

import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.SendCodeRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发送短信验证码；服务器返回的验证码摘要存入 AppConfig.verifyCodeMd5，供页面比对输入
 */
public class SendCodeUtils {

    public static void sendCode(final Context context, NetManager netManager, String phone, String tag) {
        SendCodeRequest request = new SendCodeRequest(phone, tag);
        netManager.getData(ServerApi.Api.SEND_CODE, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object codeMd5, Call call, Response response) {
                // Overwrites any earlier digest, so only the latest code matches; until the reply
                // arrives the old value stays.
                AppConfig.verifyCodeMd5 = (String) codeMd5;
            }

            @Override
            public void onErrors(String errCode, String errMsg) {
                ToastUtils.show(context, errMsg);
            }
        });
    }
}
