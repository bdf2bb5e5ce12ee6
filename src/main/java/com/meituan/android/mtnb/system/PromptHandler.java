/*
 * Parses the request payload into a PromptParam with Gson, sets response code 10, which
 * PromptDialogHandler checks for, and returns the param.
 */
package com.meituan.android.mtnb.system;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseCommand;

public class PromptHandler extends BaseCommand {

    @Override
    protected Object buildResult(BridgeResponse response) {
        PromptParam param = new Gson().fromJson(request.getPayload(), PromptParam.class);
        response.setCode(10);

        return param;
    }
}
