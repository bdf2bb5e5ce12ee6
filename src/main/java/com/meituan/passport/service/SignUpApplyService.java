/*
 * Applies to sign up the request's single value. start() reads the current city id, then runs a
 * chain whose request comes from SignUpApplyFunc and whose result goes to the success callbacks.
 * API code 101066 is routed through SignUpErrorHandler to handleAlreadyRegistered, which shows a
 * MobileAlreadyRegistered dialog for the value; other errors go to the message and network
 * handlers.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.core.AppComponent;
import com.meituan.passport.dialogs.MobileAlreadyRegistered;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ApiCodeErrorHandler;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.request.SingleValueRequest;

import rx.Observable;

public class SignUpApplyService extends BaseRequestService<SingleValueRequest<String>, YodaCodeInfo> {


    @Override
    protected void start() {
        FragmentActivity activity = getUsableActivity();
        if (activity == null) {
            return;
        }

        AppComponent component = AppComponent.getInstance();
        // Read once here and carried by SignUpApplyFunc, so a city change after start() does not
        // reach this request.
        int cityId = component.getAppInfo().getCityId();

        ViewErrorHandler errorCallback = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ApiCodeErrorHandler(activity, SignUpErrorHandler.create(this), 101066))
                .add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks()))
                .build();

        RequestChain.newBuilder()
                .add(errorCallback)
                .add(activity.getSupportFragmentManager())
                .add(RxSubscriptions.wrap(SignUpApplyFunc.create(this, cityId)))
                .add(getSuccessCallBacks())
                .execute();
    }

    /**
     * Returns true when no activity is usable. Otherwise it shows the dialog under the tag "tips"
     * and returns false.
     */
    final boolean handleAlreadyRegistered(ApiException apiException, boolean isNetworkError) {
        FragmentActivity activity = getUsableActivity();
        if (activity == null) {
            return true;
        } else {
            MobileAlreadyRegistered tipsDialog = MobileAlreadyRegistered.newInstance(params.value.getValue());
            tipsDialog.show(activity.getSupportFragmentManager(), "tips");
            return false;
        }
    }

    /**
     * Package-private so SignUpApplyFunc can call it; it sends the value, fingerprint, uuid and
     * city id.
     */
    final Observable applySignUp(int cityId, String fingerprint, String uuid) {
        return AccountRequests.getAccountApi().signUpApply(params.value.getValue(), fingerprint, uuid, cityId);
    }
}
