// Stands in for the Meizu push SDK's PushManager (the vendor's push service can't be had here): no Meizu push server here, registration does nothing.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }
}
