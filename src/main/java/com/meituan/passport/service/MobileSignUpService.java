/*
 * Signs up a mobile user. start() reads the app info once and builds a message-and-network error
 * chain hosted on the activity. It then runs a request chain whose request comes from
 * MobileSignUpFunc and whose result goes to the success callbacks. The wrapped function calls back
 * into mobileSignUp with the fingerprint and uuid, and mobileSignUp sends the built params with
 * the city id.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.core.AppComponent;
import com.meituan.passport.core.AppInfo;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.MobilePasswordRequest;

import rx.Observable;

public class MobileSignUpService extends BaseRequestService<MobilePasswordRequest, User> {

    @Override
    protected void start() {
        final FragmentActivity activity = getUsableActivity();
        if (activity == null) {
            return;
        }

        final AppComponent component = AppComponent.getInstance();
        // Captured at start() and handed to MobileSignUpFunc. The city id itself is read from it
        // only when mobileSignUp runs.
        final AppInfo city = component.getAppInfo();

        ViewErrorHandler errorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks()))
                .build();

        Observable result = RxSubscriptions.wrap(MobileSignUpFunc.create(this, city));

        RequestChain observable = RequestChain.newBuilder()
                .add(errorHandler)
                .add(activity.getSupportFragmentManager())
                .add(result)
                .add(getSuccessCallBacks());
        observable.execute();
    }

    /**
     * Package-private so MobileSignUpFunc can call it with the AppInfo it captured.
     */
    final Observable mobileSignUp(AppInfo city, String fingerprint, String uuid) {
        return AccountRequests.getAccountApi().mobileSignUp(params.buildParams(), fingerprint, uuid, city.getCityId());
    }
}
