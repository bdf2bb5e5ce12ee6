/*
 * Holds the push token in one shared instance. start sends it, with ServerApi.userId and the app's
 * uuid, to REPORT_PUSH_TOKEN. setToken must be called before start, or the request carries a null
 * token.
 */
package com.meituan.smartcar.component.push;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.PushReportTokenRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Uploads the device's push token for the signed-in user (REPORT_PUSH_TOKEN), so the rental
 * server can push to this device.
 */
public class JsonHelper {
    private static final JsonHelper INSTANCE = new JsonHelper();
    private String token;

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void start() {
        RentalApplication app = RentalApplication.getInstance();
        PushReportTokenRequest request = new PushReportTokenRequest(ServerApi.userId, app.getUuid(), token);
        app.getNetManager().getData(ServerApi.Api.REPORT_PUSH_TOKEN, request, new JsonCallback<Object>(Object.class) {
            // Only success is overridden, and the reply is not used. Nothing here retries a failed
            // upload.
            @Override
            public void onSuccess(Object data, Call call, Response response) {
            }
        });
    }
}
