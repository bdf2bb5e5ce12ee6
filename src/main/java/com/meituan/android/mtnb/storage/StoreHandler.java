/*
 * Handles store by writing the payload's key and value through StorageUtil, always returning the
 * plain string "store success" with response code 10.
 */
package com.meituan.android.mtnb.storage;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;

public final class StoreHandler extends CommandHandler {

    @Override
    protected Object buildResult(BridgeResponse response) {
        StoreParams param = new Gson().fromJson(request.getPayload(), StoreParams.class);
        BridgeHost host = getCommand();

        // When params or the host are missing, nothing is written, yet success is still reported.
        if (param != null && host != null) {
            StorageUtil.putValue(host.getActivity(), param.key, param.value);
        }
        response.setCode(10);
        return "store success";
    }

    class StoreParams {
        String key;
        String value;
    }
}
