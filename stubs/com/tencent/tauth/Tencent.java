// Stand-in for the QQ Connect SDK's com.tencent.tauth.Tencent: records each share request so a test can read it, answers complete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    /** The last share: "qq" or "qzone", and its parameters. */
    public static String lastShareTarget;
    public static Bundle lastShareParams;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        record("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        record("qzone", params, listener);
    }

    private void record(String target, Bundle params, IUiListener listener) {
        lastShareTarget = target;
        lastShareParams = new Bundle(params);
        // Reports success at once with a null response, before the share call returns. The real
        // SDK answers only after QQ hands control back through the activity result.
        if (listener != null) {
            listener.onComplete(null);
        }
    }
}
