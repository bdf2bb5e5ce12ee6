/*
 * Deletes one address by id for the logged-in user. The chain's Result-typed success is routed
 * back through DeleteAddressCallback to notifySuccess, so on success the caller's callback
 * receives the id that was deleted.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.SingleValueRequest;

import rx.Observable;

public class DeleteAddressService extends BaseRequestService<SingleValueRequest<Long>, Long> {
    /**
     * The server Result is ignored and the id from params is reported instead. Nothing happens if
     * the weakly held success callback has been collected.
     */
    final void notifySuccess(Result result) {
        SuccessCallback<Long> cb = getSuccessCallBacks();
        if (cb != null) {
            cb.onSuccess(params.value.get());
        }
    }

    @Override
    protected void start() {
        FragmentActivity activity = getUsableActivity();
        if (activity == null) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        if (userCenter == null || !userCenter.isLoggedIn()) {
            return;
        }
        ViewErrorHandler errorHandler = (ViewErrorHandler) ChainNode.Builder.create().add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks())).build();
        // params.value holds the address id, which is sent together with the current user's token.
        Observable<Result> observable = AccountRequests.getOpenApi().deleteAddress(params.value.get(), userCenter.getUserInfo().token);
        // The chain ends with DeleteAddressCallback rather than the caller's callback, so this
        // service's Long result type can differ from the Result that the request yields.
        RequestChain.create().then(errorHandler)
                .then(activity.getSupportFragmentManager())
                .then(observable)
                .then(DeleteAddressCallback.create(this))
                .execute();

    }
}
