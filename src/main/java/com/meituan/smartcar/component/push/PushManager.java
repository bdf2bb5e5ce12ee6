/*
 * Takes the push channel's token after a login and makes it the app's device id. A non-empty token
 * replaces ServerApi.deviceId and is saved under "push_token". Whatever device id is then held,
 * new or earlier, is given to JsonHelper before its start is called.
 */
package com.meituan.smartcar.component.push;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushBootstrap;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

/**
 * After a login: the token the push channel holds is kept as the app's push token ("push_token")
 * and uploaded for the new user.
 */
public class PushManager {
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        RentalApplication app = RentalApplication.getInstance();
        String token = PushBootstrap.getPushToken(app);
        if (!TextUtils.isEmpty(token)) {
            ServerApi.deviceId = token;
            SharedPreferencesUtils.put(app, "push_token", token);
        }
        // Checks ServerApi.deviceId rather than token, so an empty push token still uploads an id
        // held from before; with neither, nothing is started.
        if (!TextUtils.isEmpty(ServerApi.deviceId)) {
            JsonHelper.getInstance().setToken(ServerApi.deviceId);
            JsonHelper.getInstance().start();
        }
    }
}
