/*
 * Adds or edits an address for the logged-in user. Whether the request has an id chooses between
 * the two API calls. Both calls send the user's token and the params form, and the resulting
 * Address goes to the success callback.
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
import com.meituan.passport.pojo.request.AddressRequest;

import rx.Observable;

public class SaveAddressService extends BaseRequestService<AddressRequest, Address> {
    @Override
    protected void start() {
        FragmentActivity activity = getUsableActivity();
        if (activity == null || params == null) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        // A missing UserCenter or a logged-out user returns without calling any callback.
        if (userCenter == null || !userCenter.isLoggedIn()) {
            return;
        }
        ViewErrorHandler errorHandler = (ViewErrorHandler) ChainNode.Builder.create().add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks())).build();
        Observable<Address> observable;
        // A missing id field or an empty one means a new address. For example, an id holding 42
        // leads to editAddress(42, token, form).
        if (params.id == null || params.id.get() == null) {
            //add address
            observable = AccountRequests.getOpenApi().addAddress(userCenter.getUserInfo().token, params.buildParams());
        } else {
            //edit address
            observable = AccountRequests.getOpenApi().editAddress(params.id.get(), userCenter.getUserInfo().token, params.buildParams());
        }

        // Only the view error chain is used here; unlike the login services, no rx error chain is
        // attached.
        RequestChain.create().then(errorHandler)
                .then(activity.getSupportFragmentManager())
                .then(observable)
                .then(getSuccessCallBacks())
                .execute();
    }
}
