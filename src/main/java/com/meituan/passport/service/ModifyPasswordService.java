/*
 * Changes the logged-in user's password. It builds a share-login error chain tied to the current
 * username and a view error chain. It then sends the user's token with the params form and
 * delivers the returned User to the success callback.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.errorchain.rx.RxErrorHandler;
import com.meituan.passport.errorchain.rx.ShareLoginErrorHandler;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ChangePasswordRequest;

import rx.Observable;

public class ModifyPasswordService extends BaseRequestService<ChangePasswordRequest, User> {

    @Override
    protected void start() {
        FragmentActivity activity = getUsableActivity();
        if (activity == null) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        // A logged-out user is turned away with no callback, so the caller sees no response at
        // all.
        if (!userCenter.isLoggedIn()) {
            return;
        }
        RxErrorHandler rxErrorHandler = (RxErrorHandler) ChainNode.Builder.create()
                .add(new ShareLoginErrorHandler(activity, userCenter.getUserInfo().username)).build();
        ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create().add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks())).build();
        // params.buildParams() supplies the form built from the ChangePasswordRequest, and the
        // token identifies the session.
        Observable<User> observable = AccountRequests.getOpenApi().modifyPassword(userCenter.getUserInfo().token, params.buildParams());
        RequestChain.create()
                .then(rxErrorHandler)
                .then(viewErrorHandler)
                .then(activity.getSupportFragmentManager())
                .then(observable)
                .then(getSuccessCallBacks())
                .execute();
    }
}
