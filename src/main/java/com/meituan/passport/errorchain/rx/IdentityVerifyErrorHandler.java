/*
 * Rx chain node for error code 1: it opens an IdentityVerificationFragment with the exception
 * message as the ticket plus the stored mobile and country code, and returns that fragment's
 * result observable in place of the error. An instance built without a username turns code 1 into
 * an empty observable instead. Other codes, or a finished activity, are rethrown.
 */
package com.meituan.passport.errorchain.rx;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.IdentityVerificationFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;

import rx.Observable;

/**
 * 用户身份认证错误处理器
 */
public class IdentityVerifyErrorHandler extends RxErrorHandler<User> {
    private boolean autoVerify = true;
    private String countryCode;
    private String mobile;

    public IdentityVerifyErrorHandler(FragmentActivity activity, String username, String countryCode) {
        super(activity);
        this.mobile = username;
        this.countryCode = countryCode;
    }

    /**
     * 用户认证失败只会返回错误，不会进行身份认证，一般用在已经打开身份认证对话框的地方
     */
    public IdentityVerifyErrorHandler(FragmentActivity activity) {
        super(activity);
        this.autoVerify = false;
    }

    @Override
    public Observable<User> handleApiError(ApiException e, FragmentActivity activity) {
        // 需要身份认证
        if(e.code == 1) {
            // 如果不进行验证，则直接忽略
            if(!autoVerify) {
                // An empty observable completes at once with no item, so subscribers see neither a
                // user nor an error.
                return Observable.empty();
            }

            // activity必须没有结束
            if(activity != null && !activity.isFinishing()) {
                IdentityVerificationFragment iDVerificationFragment = new IdentityVerificationFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ticket", e.getMessage());
                bundle.putString("mobile", mobile);
                bundle.putString("countryCode", countryCode);
                iDVerificationFragment.setArguments(bundle);
                // commitAllowingStateLoss lets the fragment be added even after the activity has
                // saved its state, where commit would throw.
                activity.getSupportFragmentManager().beginTransaction().add(iDVerificationFragment, "identify").commitAllowingStateLoss();
                return iDVerificationFragment.getResult();
            }

        }

        return Observable.error(e);
    }
}
