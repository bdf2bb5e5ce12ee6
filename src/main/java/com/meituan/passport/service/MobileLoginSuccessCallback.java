/*
 * Adapts MobileLoginService's private applyLoginResult to the SuccessCallback its request chain
 * expects, casting each success value to VerifyResult and passing it on through
 * accessApplyLoginResult.
 */
package com.meituan.passport.service;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.response.VerifyResult;

final class MobileLoginSuccessCallback implements SuccessCallback {
    private final MobileLoginService service;

    private MobileLoginSuccessCallback(MobileLoginService service) {
        this.service = service;
    }

    public static SuccessCallback create(MobileLoginService service) {
        return new MobileLoginSuccessCallback(service);
    }

    @Override
    public void onSuccess(Object o) {
        MobileLoginService.accessApplyLoginResult(service, (VerifyResult) o);
    }
}
