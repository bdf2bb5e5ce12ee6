/*
 * Answers retrieve by reading the stored string for the payload's key through StorageUtil and
 * wrapping it as data.value, always with code 0, "ok" and response code 10.
 */
package com.meituan.android.mtnb.storage;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;

public final class RetrieveHandler extends CommandHandler {

    @Override
    protected Object buildResult(BridgeResponse response) {
        RetrieveParams param = new Gson().fromJson(request.getPayload(),
                RetrieveParams.class);
        BridgeHost host = getCommand();

        RetrieveResult result = new RetrieveResult();
        result.code = 0;
        result.message = "ok";
        RetrieveData data = new RetrieveData();
        // Missing params or a missing host give an empty value rather than an error, the same as a
        // key that was never stored.
        if (param == null || host == null) {
            data.value = "";
        } else {
            data.value = StorageUtil.getValue(host.getActivity(), param.key);
        }
        response.setCode(10);
        result.data = data;
        return result;
    }

    // {"code":0,"message":"ok","data":{"value":"foobar"}}
    class RetrieveParams {
        String key;
    }

    class RetrieveResult {
        int code;
        String message;
        RetrieveData data;
    }

    class RetrieveData {
        String value;
    }
}
