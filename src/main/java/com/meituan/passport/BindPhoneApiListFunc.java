/*
 * Rx function holding a list fixed at creation. For each ApiException it returns whatever
 * BindPhoneActivity.notInList gives for that list and that exception.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import java.util.List;

import rx.functions.Func1;

final class BindPhoneApiListFunc implements Func1 { 

    private final List list;

    private BindPhoneApiListFunc(List list) {
        this.list = list;
    }

    public static Func1 create(List list) {
        return new BindPhoneApiListFunc(list);
    }

    @Override
    public Object call(Object apiException) {
        return BindPhoneActivity.notInList(list, (ApiException) apiException);
    }
}
