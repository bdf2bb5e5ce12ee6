/*
 * Rx chain node for error code 101055: it shows a retry dialog and returns a subject that carries
 * the outcome later. Retry subscribes the subject to the observable from RetryAction, so it
 * mirrors that request's items and termination; cancel completes it. The dialog view and both
 * buttons are tracked for analytics. Any other code is rethrown unchanged.
 */
package com.meituan.passport.errorchain.rx;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.permission.AnalyticsTracker;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 重试错误处理事件，只有101055进行提示，其他错误原样返回
 */
public class RetryErrorHandler<T> extends RxErrorHandler<T> {
    private PublishSubject<T> resultSubject;
    private RetryAction<T> retryAction;

    public RetryErrorHandler(FragmentActivity activity, RetryAction<T> action) {
        super(activity);
        resultSubject = PublishSubject.create();
        this.retryAction = action;
    }

    final void onCancel(FragmentActivity activity, DialogInterface dialog, int which) {
        AnalyticsTracker.track(activity, "b_40gz7pkx", "c_41pl1hbi");
        resultSubject.onCompleted();
    }

    final void onRetry(FragmentActivity activity, DialogInterface dialog, int which) {
        AnalyticsTracker.track(activity, "b_u30oume3", "c_41pl1hbi");
        // 执行重试操作
        if (retryAction != null) {
            // With no RetryAction nothing is subscribed, and the subject does not terminate.
            retryAction.retry().subscribe(resultSubject);
        }
    }

    @Override
    public Observable handleApiError(ApiException e, FragmentActivity activity) {
        // handleError has only made sure the activity is not null; its state is checked here.
        if (e.code == 101055 && !activity.isFinishing()) {
            SimpleTipsWithContinueButton tips = SimpleTipsWithContinueButton.Builder.create()
                    .setMessage(e.getMessage())
                    .setContinueListener(RetryClickListener.create(this, activity))
                    .setCancelListener(DismissClickListener.create(this, activity))
                    .build();
            AnalyticsTracker.trackView(activity, "b_un94ndvc", "c_41pl1hbi");
            // If the fragment manager refuses to show the dialog, for example after state was
            // saved, the original error goes downstream instead of a subject that no dialog could
            // complete.
            try {
                tips.show(activity.getSupportFragmentManager(), "tips");
            } catch (IllegalStateException stateException) {
                return Observable.error(e);
            }
            return resultSubject;
        }

        return Observable.error(e);
    }

    public interface RetryAction<T> {
        Observable<T> retry();
    }
}
