/*
 * Answers the getFingerprint command with a result whose code is 0 and message is ok, filling data
 * only when a fingerprint source is found. The current activity is asked first when it implements
 * FingerprintProvider; otherwise the bridge's provider is used.
 */
package com.meituan.android.mtnb.c;

import android.app.Activity;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;
import com.meituan.android.mtnb.JsBridge;

public class FingerprintHandler extends CommandHandler {

    @Override
    protected Object buildResult(BridgeResponse response) {
        Activity activity = getCommand().getActivity();
        FingerprintResult result = new FingerprintResult();
        result.code = 0;
        result.message = "ok";
        FingerprintData data = new FingerprintData();
        // When neither source exists, data stays null, but code 0 and message ok are still
        // returned.
        if (activity != null && activity instanceof FingerprintProvider) {
            FingerprintProvider provider = (FingerprintProvider) activity;
            data.value = provider.getFingerprint();
            result.data = data;
        } else {
            JsBridge bridge = getCommand();
            if (bridge != null) {
                FingerprintProvider provider = bridge.getFingerprintProvider();
                if (provider != null) {
                    data.value = provider.getFingerprint();
                    result.data = data;
                }
            }
        }
        // The bridge response code is 10 on every path, whether or not a fingerprint was found.
        response.setCode(10);
        return result;
    }


    class FingerprintResult {
        int code;
        String message;
        FingerprintData data;
    }

    class FingerprintData {
        String value;
    }

}
