/*
 * Receives the YodaResult from a request chain's success and hands it to MobileRequestCodeService
 * through its static accessor, holding the service strongly for as long as the callback lives.
 */
package com.meituan.passport.service;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.YodaResult;

final class YodaResultCallback implements SuccessCallback<YodaResult> {
    private final MobileRequestCodeService service;

    private YodaResultCallback(MobileRequestCodeService service) {
        this.service = service;
    }

    public static SuccessCallback<YodaResult> create(MobileRequestCodeService service) {
        return new YodaResultCallback(service);
    }

    @Override
    public void onSuccess(YodaResult yodaResult) {
        MobileRequestCodeService.accessHandleYodaResult(service, yodaResult);

    }
}
