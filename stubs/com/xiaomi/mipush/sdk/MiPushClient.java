// Stands in for the Xiaomi MiPush SDK's MiPushClient (the vendor's push service can't be had here): no Xiaomi push server here, registration does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
