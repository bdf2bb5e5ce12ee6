/*
 * Submits the captcha code as request type 1 and maps the reply onto the event listener. A
 * nextVerifyMethodId becomes onFinish with that type, otherwise response_code or an empty string
 * becomes onSuccess, and a network failure becomes onError. The reply handling matches
 * BehaviorHandler's; only the request type and the captchacode parameter differ.
 */
package com.meituan.android.yoda.presenter;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.network.YodaNetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CommonUtils2;

import java.util.HashMap;

public final class CaptchaHandler extends BaseVerifyHandler {

    private static final String TAG = CaptchaHandler.class.getSimpleName();

    private String captchaCode;
    private String token;

    public CaptchaHandler(FragmentActivity activity, VerifyEventListener callback,
                          String captchaCode, String token) {
        super(activity);
        this.callback = callback;
        this.captchaCode = captchaCode;
        this.token = token;
    }

    /**
     * callback is used without a null check in the async reply, so the constructor's listener must
     * be non-null.
     */
    public void submitCaptcha(final String requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("captchacode", captchaCode);
        YodaNetworkHelper.getInstance().sendRequestAsync(TAG, 1, token, requestCode, "0", params, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, YodaResult result) {
                if (result.data != null) {
                    Object jumpId = result.data.get("nextVerifyMethodId");
                    if (jumpId != null) {
                        // A next step is reported only when parseIntOr returns something other
                        // than the -2147483647 passed as its fallback. For example, "18" gives
                        // onFinish(requestCode, 18, null).
                        int jumpType = CommonUtils2.parseIntOr(jumpId.toString(), -2147483647);
                        if (jumpType != -2147483647) {
                            callback.onFinish(requestCode, jumpType, null);
                            return;
                        }
                    }
                    Object verifyResult = result.data.get("response_code");
                    if (verifyResult != null) {
                        callback.onSuccess(requestCode, verifyResult.toString());
                        return;
                    }
                }
                // Reached when data is null or carries neither key, so the flow still ends in
                // success with an empty code.
                callback.onSuccess(requestCode, "");
            }

            @Override
            public void onFailure(String requestCode, Error error) {
                callback.onError(requestCode, error);
            }
        });
    }
}
