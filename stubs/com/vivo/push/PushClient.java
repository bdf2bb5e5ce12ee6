// Stands in for the vivo push SDK's PushClient (the vendor's push service can't be had here): no vivo push server here, turning push on fails (state 1) and there is no reg id.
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
