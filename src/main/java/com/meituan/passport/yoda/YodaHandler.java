/*
 * Drives the two verification requests for a MobileCheckRequest: InfoHandler.start sends the info
 * request, and CodeHandler.submitCode sends the entered SMS or voice code for verification. Both
 * hold the activity weakly and do nothing when it is gone or finishing. Each builds an
 * error-handler chain and passes the request Observable to RequestChain, using the small adapter
 * classes of this package as callbacks. Results reach the caller only through the ResultListener
 * given to setListener: an SmsResponse or NoteSmsResponse on success, or a failed call whose
 * answer decides whether the error counts as handled.
 */
package com.meituan.passport.yoda;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.R;
import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ApiCodeErrorHandler;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.errorchain.rx.RxErrorHandler;
import com.meituan.passport.errorchain.rx.YodaRetryHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.BaseResult;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.request.MobileCheckRequest;
import com.meituan.passport.pojo.response.NoteSmsResponse;
import com.meituan.passport.pojo.response.SmsResponse;
import com.meituan.passport.chain.RequestChain;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.Observable;

public class YodaHandler {
    /**
     * Held weakly so a pending request does not keep the activity alive; every use checks for null
     * and isFinishing.
     */
    WeakReference<FragmentActivity> activityRef;
    MobileCheckRequest request;
    /**
     * May be null; each use checks it, and without it results are dropped.
     */
    ResultListener listener;

    private YodaHandler(FragmentActivity activity, MobileCheckRequest request) {
        this.activityRef = new WeakReference<>(activity);
        this.request = request;
    }

    /**
     * Action 1 gives an InfoHandler and 2 a CodeHandler; any other value returns null. The caller
     * must cast the result to the subclass to call start or submitCode.
     */
    public static YodaHandler create(FragmentActivity activity, MobileCheckRequest request, int action) {
        YodaHandler actionHandler = null;
        switch (action) {
            case 1:
                actionHandler = new InfoHandler(activity, request);
                break;
            case 2:
                actionHandler = new CodeHandler(activity, request);
                break;
        }
        return actionHandler;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        /**
         * Returns whether the error counts as handled; handleError passes this answer back to the
         * error chain.
         */
        boolean failed(ApiException e);

        void success(SmsResponse response);
    }

    public static class CodeHandler extends YodaHandler {
        private CodeHandler(FragmentActivity activity, MobileCheckRequest request) {
            super(activity, request);
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Called by CodeCallFunc with the params that submitCode has already filled with the
         * entered code.
         */
        Observable requestVerify(Map params, String fingerprint, String uuid) {
            return AccountRequests.getVerifyApi().verify(request.getAction(), params, fingerprint, uuid);
        }

        void handleResult(BaseResult<YodaCodeInfo> baseResult) {
            // Acts only when the result, its data and a listener all exist. The response is filled
            // from the request, and the returned code is stored as note.
            if (baseResult != null && listener != null && baseResult.data != null) {
                NoteSmsResponse response = new NoteSmsResponse();
                request.fillResponse(response);
                response.note = baseResult.data.code;
                listener.success(response);
            }
        }

        @SuppressWarnings("unchecked")
        public void submitCode(String code) {
            FragmentActivity activity = activityRef.get();
            // Does nothing unless the request is valid and the activity is alive, so in that case
            // the caller gets no callback at all.
            if (request != null && request.isValid() && activity != null && !activity.isFinishing()) {
                // Errors go first to ErrorMessageHandler, then to NetworkErrorHandler; neither
                // calls back into this handler.
                ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create().add(new ErrorMessageHandler(activity, null))
                        .add(new NetworkErrorHandler(activity, null)).build();
                Map<String, Object> params = request.getParams();
                // The code is stored under voicecode or smscode, depending on the request's voice
                // flag.
                if (request.useVoice.get()) {
                    params.put("voicecode", code);
                } else {
                    params.put("smscode", code);
                }
                // CodeCallFunc binds these params to requestVerify.
                Observable callResult = RxSubscriptions.wrap(
                        CodeCallFunc.create(this, params));
                // Unlike start, no Rx-level error handler is set; success reaches handleResult
                // through CodeSuccessHandler.
                RequestChain.create()
                        .viewErrorHandler(viewErrorHandler)
                        .fragmentManager(activity.getSupportFragmentManager())
                        .observable(callResult)
                        .successCallback(CodeSuccessHandler.create(this))
                        .execute();
            }
        }
    }

    public static class InfoHandler extends YodaHandler {
        private InfoHandler(FragmentActivity activity, MobileCheckRequest request) {
            super(activity, request);
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Sends the request's action and params together with the fingerprint and uuid passed in
         * by InfoCallFunc.
         */
        Observable requestInfo(String fingerprint, String uuid) {
            return AccountRequests.getVerifyApi().info(request.getAction(), request.getParams(), fingerprint, uuid);
        }

        /**
         * Returns info unchanged; the two codes do not alter the request.
         */
        static Observable passThrough(Observable info, String requestCode, String responseCode) {
            return info;
        }

        /**
         * The continue action of the tips dialog that handleError shows. The intent only opens the
         * dialer, and it is skipped when the activity is gone.
         */
        void dialKf(DialogInterface dialog, int whichButton) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FragmentActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.startActivity(intent);
            }
        }

        /**
         * The result body is not read; the response is filled only from the request.
         */
        void handleInfo(BaseResult baseResult) {
            FragmentActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && listener != null) {
                SmsResponse response = new SmsResponse();
                request.fillResponse(response);
                listener.success(response);
            }
        }

        @SuppressWarnings("unchecked")
        boolean handleError(ApiException e, boolean isRetry) {
            boolean handled = true;
            FragmentActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (e.code == 121066) {
                    handled = false;
                    if (request.useVoice.get()) {
                        SimpleTipsWithContinueButton.Builder.create()
                                .setContinueListener(CallKfClickListener.create(this))
                                .setMessage(activity.getString(R.string.passport_please_call_kf))
                                .setContinueText(activity.getString(R.string.passport_call_kf))
                                .build().show(activity.getSupportFragmentManager(), "tips");
                    }
                } else if (listener != null) {
                    handled = listener.failed(e);
                }
            } else {
                handled = true;
            }
            return handled;
        }

        @SuppressWarnings("unchecked")
        public void start() {
            FragmentActivity activity = activityRef.get();
            if (request != null && request.isValid() && activity != null && !activity.isFinishing()) {
                Observable callResult = RxSubscriptions.wrap(InfoCallFunc.create(this));
                // ObservableBridge gives YodaRetryHandler the same callResult Observable that
                // RequestChain runs.
                YodaRetryHandler.VerifyCallback callback = ObservableBridge.create(callResult);
                RxErrorHandler rxErrorHandler = (RxErrorHandler) ChainNode.Builder.create().add(new YodaRetryHandler(activity, callback)).build();
                // View errors try ApiCodeErrorHandler for 121066 first, then ErrorMessageHandler,
                // then NetworkErrorHandler; all three callbacks end in handleError.
                ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                        .add(new ApiCodeErrorHandler(activity, InfoErrorHandler.create(this), 121066))
                        .add(new ErrorMessageHandler(activity, InfoRetryHandler.create(this)))
                        .add(new NetworkErrorHandler(activity, InfoFailHandler.create(this)))
                        .build();
                // Success reaches handleInfo through InfoSuccessHandler.
                RequestChain.create()
                        .rxErrorHandler(rxErrorHandler)
                        .viewErrorHandler(viewErrorHandler)
                        .fragmentManager(activity.getSupportFragmentManager())
                        .observable(callResult)
                        .successCallback(InfoSuccessHandler.create(this))
                        .execute();
            }
        }
    }
}
