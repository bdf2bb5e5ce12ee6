/*
 * Logs in with an SMS code in two stages. start hands the entered code to a
 * YodaHandler.CodeHandler. When that handler reports back through success, a deferred
 * mobileLoginV3 request carrying the response's note runs through RequestChain. The code handler
 * is created lazily on the first start and kept in a field, with this service as its listener.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.callback.AccountMergeCallback;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.errorchain.rx.IdentityVerifyErrorHandler;
import com.meituan.passport.errorchain.rx.RxErrorHandler;
import com.meituan.passport.errorchain.rx.ShareLoginErrorHandler;
import com.meituan.passport.errorchain.rx.YodaLoginHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.MobileCheckRequest;
import com.meituan.passport.pojo.request.MobileCodeRequest;
import com.meituan.passport.pojo.response.NoteSmsResponse;
import com.meituan.passport.pojo.response.SmsResponse;
import com.meituan.passport.yoda.YodaHandler;

import rx.Observable;

public class SmsLoginService extends BaseRequestService<MobileCodeRequest, User> implements YodaHandler.ResultListener {
    /**
     * Stays null until the first start, and stays null again if YodaHandler.create returns null,
     * in which case each later start tries to create it anew.
     */
    private YodaHandler.CodeHandler smsService;

    private void initSmsService() {
        // The handler is built from the check request derived from params, so params must already
        // be set. The activity passed to create may be null if none is usable.
        MobileCheckRequest request = params.toCheckRequest();
        smsService = (YodaHandler.CodeHandler) YodaHandler.create(getUsableActivity(), request, 2);
        if (smsService != null) {
            smsService.setListener(this);
        }
    }

    final Observable mobileLoginV3(SmsResponse response, String fingerprint, String uuid) {
        // The cast relies on success having accepted only a NoteSmsResponse.
        return AccountRequests.getAccountApi().mobileLoginv3(params.buildParams(), ((NoteSmsResponse) response).note, fingerprint, uuid);
    }

    @Override
    protected void start() {
        // Created once and reused on later sends; a null result from creation skips the submit
        // call.
        if (smsService == null) {
            initSmsService();
        }
        if (smsService == null) {
            return;
        }
        smsService.submitCode(params.code.get());
    }

    @Override
    public void success(SmsResponse response) {
        SuccessCallback<User> successCallback = this.<User>getSuccessCallBacks();
        FragmentActivity activity = getUsableActivity();
        if (activity == null) {
            return;
        }
        // A response that is null or not a NoteSmsResponse is dropped without calling either
        // callback.
        if (response == null || !(response instanceof NoteSmsResponse)) {
            return;
        }
        // AccountMergeCallback on the activity is the fallback when no success callback is held.
        if (successCallback == null) {
            successCallback = new AccountMergeCallback(activity);
        }
        // prepare is called before getParam reads needIdentifyConfirm. The flag counts as set
        // whenever that param is non-null, whatever its value.
        params.prepare();
        boolean needPhoneConfirm = params.getParam("needIdentifyConfirm") != null;
        IdentityVerifyErrorHandler identityVerifyErrorHandler;
        // When the flag is set, the identity handler also gets the mobile number and the country
        // code.
        if (needPhoneConfirm) {
            identityVerifyErrorHandler = new IdentityVerifyErrorHandler(activity,
                    params.mobile.get(), params.countryCode.get());
        } else {
            identityVerifyErrorHandler = new IdentityVerifyErrorHandler(activity);
        }
        //setup errorHandler
        RxErrorHandler rxErrorHandler = (RxErrorHandler) ChainNode.Builder.create()
                .add(new ShareLoginErrorHandler(activity, params.mobile.get()))
                .add(new YodaLoginHandler(activity))
                .add(identityVerifyErrorHandler)
                .build();
        ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create().add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks())).build();
        Observable observable = RxSubscriptions.defer(MobileLoginFunc.create(this, response));
        RequestChain.create().then(rxErrorHandler)
                .then(viewErrorHandler)
                .then(activity.getSupportFragmentManager())
                .then(observable)
                .then(successCallback)
                .execute();

    }

    @Override
    public boolean failed(ApiException exception) {
        // Every ApiException yields true, and nothing else is done with it here.
        return true;
    }
}
