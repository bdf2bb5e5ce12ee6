/*
 * Opens the system SMS composer with the given recipients and body through the host.
 */
package com.dianping.titans.js.actions;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.js.JsHost;
import com.sankuai.meituan.android.knb.i.ToastUtils;

public class SendSmsHandler extends BaseJsHandler {
    @Override
    public void execute() {
        String recipients = getParams().data.optString("recipients");
        String content = getParams().data.optString("content");

        JsHost host = getHost();
        // Without a host or message body the call returns early and this method sends no reply.
        if (null == host || TextUtils.isEmpty(content)) {
            return;
        }
        // Empty recipients leave the address blank ("smsto:"), so the user picks one in the
        // composer.
        String uriString = "smsto:" + (TextUtils.isEmpty(recipients) ? "" : recipients);
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", content);
        // Failure to start the activity, such as when no app handles SENDTO, shows a toast.
        try {
            host.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(host.getActivity(), "您尚未安装短信客户端");
        }
    }
}
