/*
 * Requests a verification code for a mobile number. start() runs a login-check request wrapped
 * from LoginCheckFunc and passes its outcome, with ABTestMapFunc, to a nested chain that ends in
 * YodaResultCallback. loadRequestCode acts on the A/B test result: type "A" with a requestCode
 * stores a VerifyResult and returns the request wrapped from LoginPairFunc, and anything else
 * reports a null success. handleYodaResult tags the stored result with the returned action and
 * delivers it. Only loadRequestCode sets verifyResult, and fetchPageData and handleYodaResult read
 * it, so both depend on the type "A" path having run first.
 */
package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.core.AppComponent;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.LoginABTest;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.VerifyResult;

import rx.Observable;

public class MobileRequestCodeService extends BaseRequestService<MobileParams, VerifyResult> {
    /**
     * Set only on the type "A" path, with index 2 and the requestCode as its label.
     * handleYodaResult adds a size of 2 or 3.
     */
    private VerifyResult verifyResult;

    @Override
    protected void start() {
        FragmentActivity activity = getUsableActivity();
        if (activity == null) {
            return;
        }

        // Handlers for the nested chain. A second, separate set is built below for the outer
        // chain, and both report to the same failed callbacks.
        ViewErrorHandler abTestErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks()))
                .build();
        // A nested chain whose result is handed to YodaResultCallback.
        RequestChain abTestChain = RequestChain.create()
                .add(abTestErrorHandler)
                .add(YodaResultCallback.create(this));

        ViewErrorHandler chainErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ErrorMessageHandler(activity, getFailedCallbacks()))
                .add(new NetworkErrorHandler(activity, getFailedCallbacks()))
                .build();

        // The two String arguments the chain passes in (the fingerprint and uuid) feed the A/B
        // test request.
        Observable loginCheck = RxSubscriptions.wrap(LoginCheckFunc.create(this));

        RequestChain.create()
                .add(loginCheck)
                .add(abTestChain, ABTestMapFunc.create(this))
                .add(chainErrorHandler)
                .add(activity.getSupportFragmentManager()).execute();
    }

    /**
     * The fingerprint and uuid come from RxSubscriptions. The city id is read at call time,
     * not when start() runs.
     */
    final Observable fetchLoginABTest(String fingerprint, String uuid) {
        return AccountRequests.getAccountApi().loginABTest(params.buildParams(),
                AppComponent.getInstance().getAppInfo().getCityId(), fingerprint, uuid);
    }

    /**
     * Reached through accessLoadRequestCode. It returns null when no activity or success callback
     * is usable, and also after reporting onSuccess(null) when the test is not a usable type "A".
     */
    private Observable<YodaResult> loadRequestCode(LoginABTest abTest) {
        FragmentActivity activity = getUsableActivity();
        SuccessCallback<VerifyResult> callback = getSuccessCallBacks();
        if (activity == null || callback == null) {
            return null;
        }

        // Example: type "A" with a non-empty requestCode takes this path. Type "B", a null test,
        // or "A" with an empty requestCode falls through to onSuccess(null).
        if (abTest != null && TextUtils.equals(abTest.type, "A") && !TextUtils.isEmpty(abTest.requestCode)) {
            verifyResult = new VerifyResult();
            verifyResult.index = 2;
            verifyResult.label = abTest.requestCode;

            return RxSubscriptions.wrap(LoginPairFunc.create(this));
        } else {
            callback.onSuccess(null);
        }

        return null;
    }

    /**
     * Static bridge to the private loadRequestCode for other classes in this package.
     */
    static Observable accessLoadRequestCode(MobileRequestCodeService service, LoginABTest abTest) {
        return service.loadRequestCode(abTest);
    }

    /**
     * Reads verifyResult.label, so it requires loadRequestCode to have stored a result first.
     */
    final Observable fetchPageData(String fingerprint, String uuid) {
        return AccountRequests.getVerifyApi().getPageData(verifyResult.label, fingerprint, uuid);
    }

    /**
     * "login" sets size 2, "signup" sets size 3, and any other action leaves size as it was; the
     * stored result is delivered in all three cases. A missing result or data map delivers null
     * instead.
     */
    private void handleYodaResult(YodaResult yodaResult) {
        FragmentActivity activity = getUsableActivity();
        SuccessCallback<VerifyResult> callback = getSuccessCallBacks();
        if (activity == null || callback == null) {
            return;
        }

        if (yodaResult != null && yodaResult.data != null) {
            String action = yodaResult.data.get("action");
            if (TextUtils.equals(action, "login")) {
                verifyResult.size = 2;
            } else if (TextUtils.equals(action, "signup")) {
                verifyResult.size = 3;
            }

            // 请求成功,返回结果
            callback.onSuccess(verifyResult);
        } else {
            callback.onSuccess(null);
        }
    }

    /**
     * Static bridge to the private handleYodaResult for other classes in this package.
     */
    static void accessHandleYodaResult(MobileRequestCodeService service, YodaResult yodaResult) {
        service.handleYodaResult(yodaResult);
    }
}
