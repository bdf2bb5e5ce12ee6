// Stands in for the Huawei Push 2.x agent's api.PushManager (the vendor's push service can't be had here): no Huawei push server here, no token comes back.
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {

    public static void requestToken(Context context) {
    }
}
