/*
 * Fetches the logged-in user's address list. It resolves a usable activity and checks the login
 * state. It then builds a view error chain and runs the address request through RequestChain with
 * the fragment manager and the success callback.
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
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.request.BaseRequest2;

import java.util.List;

import rx.Observable;

public class AddressListService extends BaseRequestService<BaseRequest2, List<Address>> {
    @Override
    protected void start() {
        FragmentActivity activity = getUsableActivity();
        if (activity == null) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        // A missing UserCenter or a logged-out user ends the call silently, and no callback of
        // either kind is invoked.
        if (userCenter == null || !userCenter.isLoggedIn()) {
            return;
        }
        // The error message handler is added before the network handler, and both receive the
        // failed callback, which may be null.
        ViewErrorHandler errorHandler = (ViewErrorHandler) ChainNode.Builder.create().add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks())).build();
        // The token comes from the current user info, which is read only after the login check
        // above.
        Observable<List<Address>> observable = AccountRequests.getOpenApi().getAddresses(userCenter.getUserInfo().token);
        RequestChain.create().then(errorHandler)
                .then(activity.getSupportFragmentManager())
                .then(observable)
                .then(getSuccessCallBacks())
                .execute();
    }
}
