/*
 * Connects RequestCodeHandler to MobileCheckService. The response string the handler passes to
 * onRequestCode goes to the service's notifySuccess, which delivers it to the registered success
 * callback if there is one.
 */
package com.meituan.passport.service;

import com.meituan.passport.errorchain.handler.RequestCodeHandler;

final class SuccessCallbackAdapter implements RequestCodeHandler.RequestCodeListener {
    private final MobileCheckService owner;

    private SuccessCallbackAdapter(MobileCheckService mobileCheckService) {
        this.owner = mobileCheckService;
    }

    public static RequestCodeHandler.RequestCodeListener create(MobileCheckService mobileCheckService) {
        return new SuccessCallbackAdapter(mobileCheckService);
    }

    @Override
    public void onRequestCode(String response) {
        owner.notifySuccess(response);
    }
}
