// Stands in for the vivo push SDK's PushClient (vendor jar, not served): no vivo push server here, turning push on fails (state 1) and there is no reg id.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(1);
    }

    public String getRegId() {
        return null;
    }
}
