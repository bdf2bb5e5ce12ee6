/*
 * Answers getNetworkType with the connection type string that NetworkUtil derives from the host's
 * activity, always with code 0, "ok" and response code 10.
 */
package com.meituan.android.mtnb.network;

import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;

public class NetworkTypeHandler extends CommandHandler {

    // success
    // {"code":0,"message":"ok","data":{"type":"wifi"}}
    @Override
    protected Object buildResult(BridgeResponse response) {
        final BridgeHost host = getCommand();
        NetworkTypeResult result = new NetworkTypeResult();
        // Without a host, data stays null, so the result carries only the code and message.
        if (host != null) {
            result.data = new NetworkTypeData();
            // A null activity gives "none", since NetworkUtil treats a null context as no network.
            result.data.type = NetworkUtil.getNetworkType(host.getActivity());
        }
        result.message = "ok";
        response.setCode(10);
        result.code = 0;
        return result;
    }

    class NetworkTypeResult {
        int code;
        String message;
        NetworkTypeData data;
    }

    class NetworkTypeData {
        String type;
    }
}
