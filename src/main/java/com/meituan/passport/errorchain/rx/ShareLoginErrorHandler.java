/*
 * Rx chain node for error codes 401 to 405. It takes the account name, preferring a non-empty
 * username found in the error's JSON data, asks UserLockManager to handle the lock for that code
 * and message, and flat-maps the result through the account API. Any failure in that flow ends as
 * an empty observable rather than an error. Other codes, an empty account name or a finished
 * activity rethrow the original error.
 */
package com.meituan.passport.errorchain.rx;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.UserLockManager;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.pojo.User;

import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class ShareLoginErrorHandler extends RxErrorHandler<User> {
    /**
     * 用户名，可能由api错误返回的数据更新
     */
    private String username;

    public ShareLoginErrorHandler(FragmentActivity activity, String account) {
        super(activity);
        username = account;
    }

    static Observable fetchUser(AccountApi accountApi, String token) {
        return RxSubscriptions.execute(ApiStringPairFunc.create(accountApi, token));
    }

    static Observable shareLogin(AccountApi accountApi, String username, String ticket, String biz) {
        return accountApi.shareLogin(username, ticket, biz);
    }

    @Override
    public Observable<User> handleApiError(ApiException e, FragmentActivity activity) {
        // The five codes 401 to 405 are boxed into Integer so the list lookup can match e.code.
        int[] arrs = new int[] {401,404,403,402,405};
        Integer[] codes = new Integer[5];
        for (int count = 0; count < arrs.length; count++) {
            codes[count] = Integer.valueOf(arrs[count]);
        }
        List<Integer> codes_list = Arrays.asList(codes);
        if (!codes_list.contains(e.code)) {
            return Observable.error(e);
        }

        if (!TextUtils.isEmpty(e.data)) {
            JsonObject jsonObject = new JsonParser().parse(e.data).getAsJsonObject();
            // A username found in the data replaces the stored one, for this call and for later
            // calls on the same instance.
            if (jsonObject.has("username")) {
                String account = jsonObject.get("username").getAsString();
                if (!TextUtils.isEmpty(account)) {
                    username = account;
                }
            }
        }

        if (TextUtils.isEmpty(username) || activity == null || activity.isFinishing()) {
            return Observable.error(e);
        }

        AccountApi accountApi = AccountApiFactory.getInstance().create();
        return UserLockManager.getInstance().lockUser(e.code, e.getMessage(), username, activity)
                .flatMap(ApiStringFunc.create(accountApi)).onErrorResumeNext(Observable.<User>empty());
    }
}
