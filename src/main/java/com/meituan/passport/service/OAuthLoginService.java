/*
 * Sends an OAuth connect request and routes its outcome. start reads the new-user-password flag
 * from the app config and takes the OAuthResult held in the request params. It then hands
 * RequestChain an Observable from OAuthConnectFunc, together with an Rx error chain, a view error
 * chain and the registered success callback. connectOAuth is the call each subscription makes,
 * passing the OAuth type, token and openid to the account API.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.core.AppComponent;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.errorchain.rx.RxFallbackErrorHandler;
import com.meituan.passport.errorchain.rx.IdentityVerifyErrorHandler;
import com.meituan.passport.errorchain.rx.RxErrorHandler;
import com.meituan.passport.errorchain.rx.ShareLoginErrorHandler;
import com.meituan.passport.errorchain.rx.YodaLoginHandler;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.SingleValueRequest;
import com.meituan.passport.chain.RequestChain;

import rx.Observable;

public class OAuthLoginService extends BaseRequestService<SingleValueRequest<OAuthResult>, User> {

    @Override
    protected void start() {
        FragmentActivity activity = getUsableActivity();
        // Without a usable activity nothing is sent and no callback fires.
        if (activity == null) {
            return;
        }

        boolean setNewUserPassword = AppComponent.getInstance().getConfig().isSetNewUserPassword();

        // Rx-level handlers are chained in the order added, with RxFallbackErrorHandler last.
        RxErrorHandler rxHandler = (RxErrorHandler) ChainNode.Builder.create()
                .add(new ShareLoginErrorHandler(activity, ""))
                .add(new YodaLoginHandler(activity))
                .add(new IdentityVerifyErrorHandler(activity))
                .add(new RxFallbackErrorHandler(activity))
                .build();

        // View-level errors go first to ErrorMessageHandler, then to NetworkErrorHandler, and both
        // report to the failed callbacks.
        ViewErrorHandler viewHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks()))
                .build();

        // params and its value must be set before start, because neither is checked here.
        OAuthResult result = params.value.get();
        Observable requestObservable = RxSubscriptions.wrap(OAuthConnectFunc.create(result, setNewUserPassword));

        RequestChain.create()
                .rxErrorHandler(rxHandler)
                .viewErrorHandler(viewHandler)
                .fragmentManager(activity.getSupportFragmentManager())
                .observable(requestObservable)
                .successCallback(getSuccessCallBacks())
                .start();
    }

    /**
     * The flag passed here is the config value read in start.
     */
    static Observable connectOAuth(OAuthResult oAuthLoginResult, boolean setNewUserPassword, String fingerprint, String uuid) {
        return AccountRequests.getAccountApi().connect(oAuthLoginResult.type, oAuthLoginResult.token, oAuthLoginResult.openid, setNewUserPassword, fingerprint, uuid);
    }
}
