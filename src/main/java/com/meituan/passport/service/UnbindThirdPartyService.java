/*
 * Unbinds a third-party account from the logged-in user. The type to unbind comes from
 * params.value and is sent with the session token in a form map. Errors go to the view error
 * chain, and the Result goes to the success callback.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.SingleValueRequest;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class UnbindThirdPartyService extends BaseRequestService<SingleValueRequest<String>, Result> {

    @Override
    protected void start() {
        FragmentActivity activity = getUsableActivity();
        if (activity == null) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        // A logged-out user ends the call with no callback.
        if (!userCenter.isLoggedIn()) {
            return;
        }
        ViewErrorHandler errorHandler = (ViewErrorHandler) ChainNode.Builder.create().add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks())).build();
        Map<String, String> requestValues = new HashMap<>();
        requestValues.put("token", userCenter.getUserInfo().token);
        // Only token and type are sent, unlike binding, which also sends the OAuth token and a
        // confirm flag.
        requestValues.put("type", params.value.get());
        Observable<Result> observable = AccountRequests.getOpenApi().unbind(requestValues);
        // No rx error chain is attached, so only message and network errors are handled.
        RequestChain.create().then(errorHandler)
                .then(activity.getSupportFragmentManager())
                .then(observable)
                .then(getSuccessCallBacks())
                .execute();
    }
}
