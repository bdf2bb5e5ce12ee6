/*
 * Retries a request after Yoda verification. RequestCodeHandler inspects the ApiException and,
 * through VerifyCallbackImpl, calls startYodaVerification with the request code it finds. The
 * caller then gets a shared PublishSubject that later carries the result of VerifyCallback.verify,
 * or that just completes when verification fails, returns a result string or has no request code.
 * A PublishSubject does not replay, so it must be subscribed before Yoda reports back.
 */
package com.meituan.passport.errorchain.rx;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaCallback;
import com.meituan.android.yoda.YodaManager;
import com.meituan.passport.errorchain.handler.RequestCodeHandler;
import com.meituan.passport.exception.ApiException;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 硬校验通用处理逻辑
 *
 * 传入:
 *       ApiException
 * 传出:
 *       ApiException 或者对应的业务数据
 */
public class YodaRetryHandler<T> extends RxErrorHandler<T>{

    private VerifyCallback<T> callback;
    /**
     * There is one subject per handler; once it has completed or failed, later subscribers receive
     * only that ending.
     */
    private PublishSubject<T> subject = PublishSubject.create();

    public YodaRetryHandler(FragmentActivity activity, VerifyCallback<T> callback){
        super(activity);
        this.callback = callback;
    }
    @Override
    public Observable<T> handleApiError(ApiException ex,
                               final FragmentActivity activity) {
        RequestCodeHandler requestCodeHandler =
                new RequestCodeHandler(activity, VerifyCallbackImpl.create(this, activity));
        Throwable throwable = requestCodeHandler.processError(ex);
        // A null result means the handler took the error over, so the caller waits on the subject;
        // otherwise the returned throwable is passed on.
        if(throwable == null){
            return subject;
        }

        return Observable.error(throwable);
    }
    void startYodaVerification(final FragmentActivity activity, String requestCode){

        //request code is empty, oops!
        if (TextUtils.isEmpty(requestCode)) {
            subject.onCompleted();
            return;
        }
        try {
            final YodaManager manager = YodaManager.init(activity, new YodaCallback() {
                @Override
                public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                    subject.onCompleted();
                }

                @Override
                public void onSuccess(String requestCode, String responseCode) {
                    // With an empty requestCode or no callback the subject is never finished on
                    // this path, so subscribers keep waiting.
                    if (!TextUtils.isEmpty(requestCode) && callback != null) {
                        Observable<T> ob = callback.verify(requestCode, responseCode);
                        // The verify observable's values, and its completion or error, flow
                        // straight into the subject.
                        ob.subscribe(subject);
                    }
                }

                @Override
                public void onResult(String result) {
                    subject.onCompleted();
                }
            });

            manager.start(requestCode);
        } catch (Exception e) {
            // A failure while setting up or starting Yoda reaches subscribers as an error.
            subject.onError(e);
        }
    }
    /**
     * 传入硬校验返回的requestCode和responseCode, 创建网络请求
     */
    public interface VerifyCallback<T>{
        Observable<T> verify(final String requestCode, final String responseCode);
    }
}
