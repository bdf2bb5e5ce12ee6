/*
 * Requests a code using the built mobile params. start() derives a login type and a debug flag
 * from PassportConfig, then builds a Yoda error handler and a message-and-network error chain on
 * the activity. It runs a request chain whose request is wrapped from BoundLoginFunc and whose
 * result passes through a YodaVerifyCallback around the success callbacks. requestPeaseCode is
 * package-private and takes loginType and debug along with the fingerprint and uuid.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.callback.YodaVerifyCallback;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.errorchain.rx.RxErrorHandler;
import com.meituan.passport.errorchain.rx.YodaErrorHandler;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.VerifyResult;

import rx.Observable;

public class PeaseRequestCodeService extends BaseRequestService<MobileParams, VerifyResult> {

    @Override
    protected void start() {
        FragmentActivity activity = getUsableActivity();
        if (activity == null) {
            return;
        }

        // 1 when isTatooine() is true, otherwise 2. Unlike MobileLoginService, rememberLogin plays
        // no part here.
        int loginType = PassportConfig.isTatooine() ? 1 : 2;
        boolean debug = PassportConfig.isDebug();
        YodaVerifyCallback yodaVerifyCallback = new YodaVerifyCallback(getSuccessCallBacks());

        RxErrorHandler errorHandler = (RxErrorHandler) ChainNode.Builder.create()
                .add(new YodaErrorHandler(activity))
                .build();
        ViewErrorHandler errorCallback = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks()))
                .build();

        RequestChain.newBuilder()
                .add(errorCallback)
                .add(errorHandler)
                .add(activity.getSupportFragmentManager())
                .add(RxSubscriptions.wrap(BoundLoginFunc.create(this, loginType, debug)))
                .add(yodaVerifyCallback)
                .execute();
    }

    /**
     * With debug false the partner argument is an empty string. With debug true it is the partner
     * value as a string. A fixed 0 follows, then the fingerprint and uuid.
     */
    final Observable requestPeaseCode(int loginType, boolean debug, String fingerprint, String uuid) {
        return AccountRequests.getAccountApi().peaseRequestCode(params.buildParams(),
                loginType, debug ? String.valueOf(PassportConfig.getPartner()) : "", 0, fingerprint, uuid);
    }
}
