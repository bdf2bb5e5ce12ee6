/*
 * Runs the mobile login in two stages around a Yoda verification handler. start() always rebuilds
 * yodaHandler from the current params. When the account is still empty and an activity is usable,
 * it first runs a request chain whose apply request comes from MobileLoginApplyFunc. The chain's
 * VerifyResult reaches applyLoginResult through MobileLoginSuccessCallback; applyLoginResult
 * writes the label into the account and the size into loginType, then starts yodaHandler. When an
 * account is already present, start() skips the chain and starts yodaHandler directly. As the
 * handler's ResultListener, success and failed forward outcomes to the registered callbacks only
 * while an activity is usable.
 */
package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.callback.YodaVerifyCallback;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ApiCodeErrorHandler;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.errorchain.rx.RxErrorHandler;
import com.meituan.passport.errorchain.rx.YodaErrorHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.request.BaseRequest2;
import com.meituan.passport.pojo.request.MobileCheckRequest;
import com.meituan.passport.pojo.response.SmsResponse;
import com.meituan.passport.pojo.response.VerifyResult;
import com.meituan.passport.yoda.YodaHandler;

import rx.Observable;

public class MobileLoginService extends BaseRequestService implements YodaHandler.ResultListener {

    /**
     * Rebuilt by initYoda on each start() from the params as they are at that moment. Both
     * branches of start() and applyLoginResult start it, and its outcomes return through success
     * and failed.
     */
    private YodaHandler.InfoHandler yodaHandler;

    @Override
    protected void start() {
        final FragmentActivity activity = getUsableActivity();
        Fragment fragment = getUsableFragment();
        // This must run before either branch, because both paths end in yodaHandler.start() and
        // need the listener already set.
        initYoda();

        final MobileCheckRequest params = (MobileCheckRequest) this.params;
        // An empty account means no label has been stored yet. applyLoginResult fills it, so a
        // later start() takes the else branch.
        boolean needRequestCode = TextUtils.isEmpty(params.account.getValue()) && activity != null;

        if (needRequestCode) {
            boolean rememberLogin = params.rememberLogin.getValue();

            // Example: rememberLogin true with isTatooine() true gives 1; every other combination
            // gives 2.
            final int loginType = rememberLogin && PassportConfig.isTatooine() ? 1 : 2;

            // An Rx-level chain holding only the YodaErrorHandler, added next to the view-level
            // chain below.
            RxErrorHandler errorHandler = (RxErrorHandler) ChainNode.Builder.create()
                    .add(new YodaErrorHandler(activity))
                    .build();

            ViewErrorHandler errorCallback;

            // The fragment hosts the handlers when one is usable, otherwise the activity. Both
            // chains watch the same five API codes and report to the same failed callbacks.
            if (fragment != null) {
                errorCallback = (ViewErrorHandler) ChainNode.Builder.create()
                        .add(new ApiCodeErrorHandler(fragment, getFailedCallbacks(), 101012,
                                101089, 101090, 101039, 101040))
                        .add(new ErrorMessageHandler(fragment, getFailedCallbacks()))
                        .add(new NetworkErrorHandler(fragment, getFailedCallbacks()))
                        .build();
            } else {
                errorCallback = (ViewErrorHandler) ChainNode.Builder.create()
                        .add(new ApiCodeErrorHandler(activity, getFailedCallbacks(), 101012,
                                101089, 101090, 101039, 101040))
                        .add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                        .add(new NetworkErrorHandler(activity, getFailedCallbacks()))
                        .build();
            }

            // The apply request gets the fingerprint and uuid through MobileLoginApplyFunc. Its
            // result goes through YodaVerifyCallback to MobileLoginSuccessCallback and then to
            // applyLoginResult.
            RequestChain.newBuilder()
                    .add(errorCallback)
                    .add(errorHandler)
                    .add(activity.getSupportFragmentManager())
                    .add(RxSubscriptions.wrap(MobileLoginApplyFunc.create(this, loginType, rememberLogin)))
                    .add(new YodaVerifyCallback(MobileLoginSuccessCallback.create(this)))
                    .execute();
        } else {
            yodaHandler.start();
        }
    }

    private void initYoda() {
        MobileCheckRequest loginParams = (MobileCheckRequest) this.params;
        yodaHandler = (YodaHandler.InfoHandler) YodaHandler.create(getUsableActivity(), loginParams, 1);
        yodaHandler.setListener(this);
    }

    /**
     * Package-private so MobileLoginApplyFunc can call it. Mobile and password come from params, a
     * null and an empty string sit in fixed positions, and rememberLogin is sent as 1 or 0.
     */
    final Observable applyMobileLogin(int loginType, boolean rememberLogin, String fingerprint,
                                      String uuid) {
        MobileCheckRequest params = (MobileCheckRequest) this.params;
        return AccountRequests
                .getAccountApi()
                .mobileLoginApply(params.mobile.getValue(),
                        params.password.getValue(),
                        loginType,
                        null,
                        "",
                        rememberLogin ? 1 : 0, fingerprint,
                        uuid);
    }

    /**
     * Delivers the response only while an activity is usable and success callbacks exist;
     * otherwise the response is dropped.
     */
    @Override
    public void success(SmsResponse response) {
        SuccessCallback<SmsResponse> successCallBacks = getSuccessCallBacks();
        if (getUsableActivity() == null || successCallBacks == null) {
            return;
        }
        successCallBacks.onSuccess(response);
    }

    /**
     * Returns true without delegating when no activity is usable or no failed callbacks are set.
     * Otherwise it returns the callbacks' own answer, passing isNetworkError as false.
     */
    @Override
    public boolean failed(ApiException e) {
        ErrorCallback failedCallbacks = getFailedCallbacks();
        if (getUsableActivity() == null || failedCallbacks == null) {
            return true;
        }
        return failedCallbacks.handle(e, false);
    }

    /**
     * Reached through accessApplyLoginResult. A null result or a missing activity stops here
     * before params change; otherwise yodaHandler starts with the updated account and loginType.
     */
    private void applyLoginResult(VerifyResult result) {
        if (getUsableActivity() == null || result == null) {
            return;
        }

        MobileCheckRequest params = (MobileCheckRequest) this.params;
        params.account.setValue(result.label);
        params.loginType = result.size;
        yodaHandler.start();
    }

    /**
     * Static bridge that lets MobileLoginSuccessCallback reach the private applyLoginResult.
     */
    static void accessApplyLoginResult(MobileLoginService service, VerifyResult result) {
        service.applyLoginResult(result);
    }

    public void setMobileParams(MobileCheckRequest params) {
        super.setParams(params);
    }

    /**
     * Sends the generic setter through setMobileParams, so a request that is not a
     * MobileCheckRequest fails here with a ClassCastException.
     */
    @Override
    public void setParams(BaseRequest2 baseRequest) {
        setMobileParams((MobileCheckRequest) baseRequest);
    }
}
