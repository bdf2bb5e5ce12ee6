/*
 * Sends the new-mobile check request for a logged-in user through a RequestChain. start builds the
 * request Observable from MobileCheckFunc and an Rx error chain whose retry replays that same
 * Observable through ObservableSupplier. It also builds a view error chain whose
 * RequestCodeHandler reports responses through SuccessCallbackAdapter to notifySuccess. The
 * request methods read the service's params and the user's token, so they only work after start
 * has found both present.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ApiCodeErrorHandler;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.RequestCodeHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.errorchain.rx.RetryErrorHandler;
import com.meituan.passport.errorchain.rx.RxErrorHandler;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.callback.SuccessCallback;

import rx.Observable;

public class MobileCheckService extends BaseRequestService<MobileParams, String> {
    @Override
    protected void start() {
        FragmentActivity activity = getUsableActivity();
        // Without a usable activity or params nothing is sent and no callback fires, neither
        // failed nor successful.
        if (activity == null || params == null) {
            return;
        }

        UserCenter userCenter = UserCenter.getInstance(activity);
        // A missing or logged-out user center also ends here silently, since the request needs the
        // user's token.
        if (userCenter == null || !userCenter.isLoggedIn()) {
            return;
        }

        // Only the presence of a confirm parameter matters, not its value; it picks which
        // Observable the chain runs.
        final boolean isConfirm = params.getParam("confirm") != null;
        Observable requestObservable = RxSubscriptions.wrap(MobileCheckFunc.create(this, userCenter));

        // Retry hands back this very Observable object, so a retry subscribes to the identical
        // request again.
        RetryErrorHandler.RetryAction retryAction = ObservableSupplier.create(requestObservable);

        RxErrorHandler rxErrorHandler = (RxErrorHandler) ChainNode.Builder.create()
                .add(new RetryErrorHandler(activity, retryAction))
                .build();

        // No successCallback is given to the RequestChain below, so the registered success
        // callback is reached only when RequestCodeHandler calls this listener.
        RequestCodeHandler.RequestCodeListener callback = SuccessCallbackAdapter.create(this);

        // Handlers run in the order added; ApiCodeErrorHandler gets the failed callbacks and five
        // API codes, and the message and network handlers report to the same failed callbacks.
        ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new RequestCodeHandler(activity, callback))
                .add(new ApiCodeErrorHandler(activity, getFailedCallbacks(), 101012, 101089, 101090, 101039, 101040))
                .add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks()))
                .build();

        Observable userCenterObservable = RxSubscriptions.wrap(UserCenterLoginFunc.create(this, userCenter));

        RequestChain.create()
                .rxErrorHandler(rxErrorHandler)
                .viewErrorHandler(viewErrorHandler)
                .fragmentManager(activity.getSupportFragmentManager())
                .observable(isConfirm ? userCenterObservable : requestObservable)
                .start();
    }

    /**
     * Returns its argument unchanged; ObservableSupplier's retry goes through it.
     */
    static Observable toObservable(Observable requestObservable) {
        return requestObservable;
    }

    /**
     * Does nothing when no success callback is registered.
     */
    final void notifySuccess(String response) {
        SuccessCallback<String> callback = getSuccessCallBacks();
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    final Observable requestNewMobileCheck(UserCenter userCenter, String fingerprint, String uuid) {
        return AccountRequests.getOpenApi().checkNewMobile(userCenter.getUser().token, params.buildParams(), "0", fingerprint, uuid);
    }

    /**
     * Passes the user's token, the built params, the flag "1" and the two strings from
     * MobileCheckFunc to checkNewMobile; params must be non-null, as start ensures.
     */
    final Observable requestNewMobileConfirm(UserCenter userCenter, String fingerprint, String uuid) {
        return AccountRequests.getOpenApi().checkNewMobile(userCenter.getUser().token, params.buildParams(), "1", fingerprint, uuid);
    }
}
