/*
 * Keeps a MobileCheckRequest until RxSubscriptions supplies the fingerprint and uuid; call then
 * builds the user-info request through AccountRequests.getUserInfoCall, casting both arguments to
 * String.
 */
package com.meituan.passport.permission;

import com.meituan.passport.pojo.request.MobileCheckRequest;

import rx.functions.Func2;

/**
 * Asks the verification host about the number of the request.
 */
final class UserInfoCaller implements Func2 {
    private final MobileCheckRequest request;

    private UserInfoCaller(MobileCheckRequest request) {
        this.request = request;
    }

    public static Func2 of(MobileCheckRequest request) {
        return new UserInfoCaller(request);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return AccountRequests.getUserInfoCall(request, (String) fingerprint, (String) uuid);
    }
}
