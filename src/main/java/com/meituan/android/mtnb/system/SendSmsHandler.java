/*
 * Opens the messaging app with a number and body taken from the page's payload, using an
 * ACTION_SENDTO intent, so the user still sends the message. The reply is a ResultInfo with code
 * 0, and the response code is set to 10.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;
import com.meituan.android.mtnb.ResultInfo;

public class SendSmsHandler  extends CommandHandler {

    static class SmsParam {
        String phoneNumber;
        String body;
    }

    private void sendSms(SmsParam param) {
        // A null param, an empty body or an empty number returns without opening anything.
        if (param == null
                || TextUtils.isEmpty(param.body)
                || TextUtils.isEmpty(param.phoneNumber)) {
            return;
        }

        BridgeHost command = getCommand();
        if (command != null) {
            // The smsto: URI carries the number and the sms_body extra carries the text.
            Uri smsUri = Uri.parse("smsto:" + param.phoneNumber);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
            intent.putExtra("sms_body", param.body);
            Activity activity = command.getActivity();
            if (activity != null) {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    protected Object buildResult(BridgeResponse response) {
        SmsParam param = new Gson().fromJson(request.getPayload(), SmsParam.class);
        ResultInfo resultInfo = new ResultInfo();

        // The message only reports whether the payload parsed; "success" is still set when sendSms
        // returns early because of an empty field or a missing activity.
        if (param != null) {
            sendSms(param);
            resultInfo.message = "success";
        } else {
            resultInfo.message = "failed";
        }

        response.setCode(10);
        resultInfo.code = 0;

        return resultInfo;
    }
}
