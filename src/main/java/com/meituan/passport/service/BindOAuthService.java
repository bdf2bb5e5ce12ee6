/*
 * Binds a third-party OAuth account to the logged-in user. It reads the OAuthResult from params
 * and builds the bind form. It then runs the request with a bind-specific error chain and a
 * generic view error chain.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.errorchain.rx.BindAccountErrorHandler;
import com.meituan.passport.errorchain.rx.RxErrorHandler;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.SingleValueRequest;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class BindOAuthService extends BaseRequestService<SingleValueRequest<OAuthResult>, Result> {
    @Override
    protected void start() {
        FragmentActivity activity = getUsableActivity();
        if (activity == null) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        if (!userCenter.isLoggedIn()) {
            return;
        }
        // BindAccountErrorHandler is constructed with the same OAuthResult whose fields are sent
        // below.
        RxErrorHandler rxErrorHandler = (RxErrorHandler) ChainNode.Builder.create()
                .add(new BindAccountErrorHandler(activity,params.value.get()))
                .build();
        // Error message handling is added before network error handling, and both report to the
        // failed callback if it is still held.
        ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create().add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks())).build();
        OAuthResult result = params.value.get();
        Map<String, String> requestValues = new HashMap<>();
        // This token is the user's session token, distinct from the OAuth token that is sent as
        // accesstoken below.
        requestValues.put("token", userCenter.getUserInfo().token);
        requestValues.put("type", result.type);
        requestValues.put("accesstoken", result.token);
        // openid is sent only when type is exactly "weixin"; for any other type the key is absent
        // from the map.
        if ("weixin".equals(result.type)) {
            requestValues.put("openid", result.openid);
        }
        // This service always sends confirm as "0".
        requestValues.put("confirm", "0");
        Observable<Result> observable = AccountRequests.getOpenApi().bind(requestValues);
        RequestChain.create().then(viewErrorHandler)
                .then(rxErrorHandler)
                .then(activity.getSupportFragmentManager())
                .then(observable)
                .then(getSuccessCallBacks())
                .execute();
    }
}
