/*
 * Shows the page's content as a toast and reports success.
 */
package com.dianping.titans.js.actions;

import com.dianping.titans.js.JsHost;
import com.sankuai.meituan.android.knb.i.ToastUtils;

public class ToastHandler extends BaseJsHandler {

    @Override
    public void execute() {
        String content = getParams().argsJson.optString("content");
        int duration = getParams().argsJson.optInt("duration");
        JsHost host = getHost();
        if (host != null) {
            // A duration of 1 picks the short toast. Any other value, including a missing one read
            // as 0, uses showToast. A null host shows nothing but still reaches succeed.
            switch (duration) {
                case 1:
                    ToastUtils.showShortToast(host.getActivity(), content);
                    break;
                default:
                    ToastUtils.showToast(host.getActivity(), content);
                    break;
            }
        }
        succeed();
    }
}
