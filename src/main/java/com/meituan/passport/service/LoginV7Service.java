/*
 * Runs the email and password login. start builds two error chains and a success callback, then
 * executes a deferred first attempt through RequestChain. When YodaRetryHandler asks for a retry,
 * it calls back through LoginObservableFactory into verifyBinding, which defers loginV7Credentials
 * with the verification codes. Both attempts build the request from params at call time.
 */
package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.callback.LoginSuccessCallback;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.LoginRetryHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.errorchain.rx.IdentityVerifyErrorHandler;
import com.meituan.passport.errorchain.rx.RxErrorHandler;
import com.meituan.passport.errorchain.rx.RxFallbackErrorHandler;
import com.meituan.passport.errorchain.rx.ShareLoginErrorHandler;
import com.meituan.passport.errorchain.rx.YodaLoginHandler;
import com.meituan.passport.errorchain.rx.YodaRetryHandler;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.EmailPasswordRequest;

import rx.Observable;

/**
 * Email and password login; when the server asks for verification, the same login is sent again with
 * the verification's request and response code.
 */
public class LoginV7Service extends BaseRequestService<EmailPasswordRequest, User> {
    /**
     * Both attempts reach this method through the Func2 wrappers. params.buildParams() is called
     * on each invocation, so every retry rebuilds the form from the current params.
     */
    final Observable loginV7Credentials(String requestCode, String responseCode, String fingerprint, String uuid) {
        return AccountRequests.getAccountApi().loginv7(params.buildParams(), requestCode, responseCode, fingerprint, uuid);
    }

    /**
     * The retry after verification: the same email and password (in the params) with the
     * verification's two codes, which AccountApi sends as requestCode and responseCode.
     */
    final Observable verifyBinding(String requestCode, String responseCode) {
        return RxSubscriptions.defer(LoginV7BoundFunc.create(this, requestCode, responseCode));
    }

    final Observable loginV7Phone(String fingerprint, String uuid) {
        // The first attempt carries no verification.
        return AccountRequests.getAccountApi().loginv7(params.buildParams(), "", "", fingerprint, uuid);
    }

    @Override
    protected void start() {
        FragmentActivity activity = getUsableActivity();
        // The fragment is looked up even when an activity container was set; it only decides which
        // view error handlers are used.
        Fragment fragment = getUsableFragment();
        if (activity == null || params == null) {
            return;
        }
        // The verify callback holds this service strongly, so YodaRetryHandler can start the retry
        // login after verification.
        YodaRetryHandler.VerifyCallback valueCallback = LoginObservableFactory.create(this);
        // RxFallbackErrorHandler is added last, after the specific handlers, and
        // ShareLoginErrorHandler is given the entered email.
        RxErrorHandler rxErrorHandler = (RxErrorHandler) ChainNode.Builder.create()
                .add(new YodaRetryHandler(activity, valueCallback))
                .add(new ShareLoginErrorHandler(activity, params.email.get()))
                .add(new YodaLoginHandler(activity))
                .add(new IdentityVerifyErrorHandler(activity))
                .add(new RxFallbackErrorHandler(activity)).build();
        //fragment error callback or activity error callback
        ViewErrorHandler viewErrorHandler;
        if (fragment != null) {
            // These handlers are built on the fragment only while it is added. LoginRetryHandler
            // gets the email and, like the other two handlers, the failed callback.
            viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                    .add(new LoginRetryHandler(fragment, params.email.get(), getFailedCallbacks()))
                    .add(new ErrorMessageHandler(fragment, getFailedCallbacks()))
                    .add(new NetworkErrorHandler(fragment, getFailedCallbacks())).build();
        } else {
            viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                    .add(new LoginRetryHandler(activity, params.email.get(), getFailedCallbacks()))
                    .add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                    .add(new NetworkErrorHandler(activity, getFailedCallbacks())).build();
        }
        //if activity do not set callback, use default
        SuccessCallback<User> successCallback = this.<User>getSuccessCallBacks();
        if (successCallback == null) {
            // LoginSuccessCallback is created with the activity when no success callback was set
            // or the weak reference was cleared.
            successCallback = new LoginSuccessCallback(activity);
        }
        // The first attempt goes without verification; the retry path adds it.
        Observable observable = RxSubscriptions.defer(LoginV7PhoneFunc.create(this));
        // The rx error chain is registered before the view error chain, and the fragment manager
        // before the observable and the success callback.
        RequestChain.create()
                .then(rxErrorHandler)
                .then(viewErrorHandler)
                .then(activity.getSupportFragmentManager())
                .then(observable)
                .then(successCallback)
                .execute();
    }
}
