/*
 * Rx chain node for error code 101147: it shows a confirm dialog and returns a subject that
 * carries the outcome later. Confirming sends a bind request built from the logged-in user's token
 * and the OAuth result, and subscribes the subject to it, so the subject emits the bind result or
 * its error; cancelling completes the subject. Any other code, or a finished activity, is rethrown
 * as an error.
 */
package com.meituan.passport.errorchain.rx;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.Result;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 帐号绑定错误处理器, observable只会返回一个结果，如果执行绑定后返回成功，则会返回result
 * 如果出现错误，则也会返回错误
 * 如果绑定被取消，返回completed
 */
public class BindAccountErrorHandler extends RxErrorHandler<Result> {
    /**
     * One subject per handler instance; after it terminates it delivers no further items, so an
     * instance serves a single dialog round.
     */
    private PublishSubject<Result> resultSubject;
    private OAuthResult oauthResult;

    public BindAccountErrorHandler(FragmentActivity activity, OAuthResult oAuthResult) {
        super(activity);
        resultSubject = PublishSubject.create();
        this.oauthResult = oAuthResult;
    }

    void onCancel(DialogInterface dialog, int which) {
        // 绑定被取消，返回completed
        resultSubject.onCompleted();
    }

    final void onConfirm(FragmentActivity activity, DialogInterface dialog, int which) {
        bindAccount(activity);
    }

    private void showBindDialog(String message, FragmentActivity activity) {
        SimpleTipsWithContinueButton tips = SimpleTipsWithContinueButton.Builder.create()
                .setCancelText(activity.getString(R.string.passport_bind_cancel))
                .setContinueText(activity.getString(R.string.passport_bind_current_account))
                .setMessage(message)
                .setContinueListener(BindConfirmClickListener.create(this, activity))
                .setCancelListener(BindCancelClickListener.create(this))
                .build();
        tips.show(activity.getSupportFragmentManager(), "tips");
    }

    @Override
    public Observable<Result> handleApiError(ApiException e, FragmentActivity activity) {
        if (activity != null && !activity.isFinishing() && e.code == 101147) {
            showBindDialog(e.getMessage(), activity);
            // The caller subscribes to this subject, and items arrive only after the user taps a
            // dialog button.
            return resultSubject;
        }

        return Observable.error(e);
    }


    /**
     * If the activity is finishing or no user is logged in, nothing is subscribed and the subject
     * never terminates.
     */
    public void bindAccount(FragmentActivity activity) {
        // activity必须没有结束
        if(activity != null && !activity.isFinishing()) {
            UserCenter center = UserCenter.getInstance(activity);
            if(center.isLogin()) {
                Map<String, String> params = new HashMap<>();
                params.put("token", center.getUser().token);
                params.put("type", oauthResult.type);
                params.put("accesstoken", oauthResult.token);
                // openid is sent only when the OAuth type equals "weixin"; confirm is 1 on every
                // request.
                if ("weixin".equals(oauthResult.type))
                    params.put("openid", oauthResult.openid);
                params.put("confirm", "1");
                AccountRequests.getOpenApi().bind(params).subscribe(resultSubject);
            }
        }
    }
}
