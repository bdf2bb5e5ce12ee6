/*
 * Receives the delete request's Result and hands it back to DeleteAddressService, which reports
 * the deleted id to the caller's success callback instead of the Result.
 */
package com.meituan.passport.service;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.Result;

final class DeleteAddressCallback implements SuccessCallback<Result> {
    private final DeleteAddressService service;

    private DeleteAddressCallback(DeleteAddressService service) {
        this.service = service;
    }

    public static SuccessCallback<Result> create(DeleteAddressService service) {
        return new DeleteAddressCallback(service);
    }

    @Override
    public void onSuccess(Result result) {
        service.notifySuccess(result);

    }
}
