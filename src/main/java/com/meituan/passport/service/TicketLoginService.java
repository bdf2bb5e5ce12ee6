/*
 * Checks a login ticket held in params.value. start builds a view error chain and runs a deferred
 * ticket check, and the returned UserBaseInfo goes to the success callback.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.UserBaseInfo;
import com.meituan.passport.pojo.request.SingleValueRequest;

import rx.Observable;

public class TicketLoginService extends BaseRequestService<SingleValueRequest<String>, UserBaseInfo> {
    /**
     * Called again for each fingerprint and uuid pair that the deferred observable supplies.
     */
    final Observable checkTicket(String fingerprint, String uuid) {
        // The ticket is read from params at each call rather than captured when start runs.
        return AccountRequests.getAccountApi().ticketLoginCheck(params.value.get(), fingerprint, uuid);
    }

    @Override
    protected void start() {
        // No login state is checked before this request, unlike the account services.
        FragmentActivity activity = getUsableActivity();
        if (activity == null) {
            return;
        }
        ViewErrorHandler errorHandler = (ViewErrorHandler) ChainNode.Builder.create().add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks())).build();
        // The Func2 wrapper lets the deferred observable supply the fingerprint and uuid to
        // checkTicket.
        Observable<UserBaseInfo> observable = RxSubscriptions.defer(TicketLoginCheckFunc.create(this));
        RequestChain.create().then(errorHandler)
                .then(activity.getSupportFragmentManager())
                .then(observable)
                .then(getSuccessCallBacks())
                .execute();

    }
}
