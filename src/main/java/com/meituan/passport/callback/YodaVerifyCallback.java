/*
 * Turns a raw verification result into a VerifyResult for a wrapped callback. onSuccess casts its
 * argument to YodaResult, and handleResult reads the type, request_code and action entries from
 * its data map, fills label, index and size, and forwards the object. Missing or unparseable input
 * ends the call silently, without notifying the wrapped callback.
 */
package com.meituan.passport.callback;

import android.text.TextUtils;

import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.response.VerifyResult;
import com.meituan.passport.callback.SuccessCallback;

public class YodaVerifyCallback implements SuccessCallback {
    public YodaVerifyCallback(SuccessCallback<VerifyResult> callback) {
        this.callback = callback;
    }

    private SuccessCallback<VerifyResult> callback;


    public void handleResult(YodaResult result) {
        if (result == null || result.data == null) {
            return;
        }
        String type = result.data.get("type");
        String requestCode = result.data.get("request_code");

        if (TextUtils.isEmpty(type)) {
            return;
        }

        if (TextUtils.isEmpty(requestCode)) {
            return;
        }

        try {
            VerifyResult verifyResult = new VerifyResult();
            verifyResult.label = requestCode;
            // A non-numeric type throws NumberFormatException, which the catch below swallows, so
            // the callback is not called. For example, type "40" gives index 1, "4" gives index 2,
            // and any other number leaves index at its default.
            int verify = Integer.parseInt(type);
            if (verify == 40) {
                verifyResult.index = 1;
            } else if (verify == 4) {
                verifyResult.index = 2;
            }
            String action = result.data.get("action");
            // TextUtils.equals accepts null, so a missing action leaves size at its default;
            // "login" gives 2 and "signup" gives 3.
            if (TextUtils.equals(action, "login")) {
                verifyResult.size = 2;
            } else if (TextUtils.equals(action, "signup")) {
                verifyResult.size = 3;
            }
            if (callback != null) {
                callback.onSuccess(verifyResult);
            }
        } catch (Exception e) {
            //ignore
        }


    }

    @Override
    public void onSuccess(Object o) {
        // The cast sits outside the try block, so an argument of another type throws
        // ClassCastException to the caller. A null argument passes the cast and is ignored by
        // handleResult.
        handleResult((YodaResult) o);
    }
}
