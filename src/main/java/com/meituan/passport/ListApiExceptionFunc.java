/*
 * Maps an ApiException to a String by passing it, with a List captured at creation, to
 * BindPhoneActivity.messageFromList.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import java.util.List;

import rx.functions.Func1;

final class ListApiExceptionFunc implements Func1<ApiException, String> {
    /**
     * A raw List stored without copying, so each call sees later changes to it.
     */
    private final List items;

    private ListApiExceptionFunc(List list) {
        this.items = list;
    }

    public static Func1<ApiException, String> create(List list) {
        return new ListApiExceptionFunc(list);
    }

    @Override
    public String call(ApiException apiException) {
        return BindPhoneActivity.messageFromList(this.items, apiException);
    }
}
