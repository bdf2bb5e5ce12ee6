/*
 * Parses the request payload into an AlertConfig with Gson, sets response code 10, which the
 * dialog handlers check for, and returns the config.
 */
package com.meituan.android.mtnb.system;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseCommand;

public class AlertHandler extends BaseCommand {

    @Override
    protected Object buildResult(final BridgeResponse response) {
        AlertConfig config = new Gson().fromJson(request.getPayload(), AlertConfig.class);
        response.setCode(10);
        return config;
    }
}
