/*
 * Parses the request payload into a ConfirmConfig with Gson, sets response code 10, which
 * ConfirmDialogHandler checks for, and returns the config.
 */
package com.meituan.android.mtnb.system;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseCommand;

public class ConfirmHandler extends BaseCommand {

    @Override
    protected Object buildResult(final BridgeResponse response) {
        ConfirmConfig config = new Gson().fromJson(request.getPayload(), ConfirmConfig.class);
        response.setCode(10);
        return config;
    }
}
