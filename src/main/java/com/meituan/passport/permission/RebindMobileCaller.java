/*
 * Keeps the user centre, the new Mobile, the verification codes and the ticket until
 * RxSubscriptions supplies the fingerprint and uuid. call then builds the rebind request through
 * AccountRequests.rebindMobileCall.
 */
package com.meituan.passport.permission;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.Mobile;

import rx.functions.Func2;

/**
 * Binds the signed-in account to the new, verified number.
 */
final class RebindMobileCaller implements Func2 {
    private final UserCenter userCenter;
    private final Mobile mobile;
    private final String requestCode;
    private final String responseCode;
    private final String ticket;

    private RebindMobileCaller(UserCenter userCenter, Mobile mobile, String requestCode, String responseCode, String ticket) {
        this.userCenter = userCenter;
        this.mobile = mobile;
        this.requestCode = requestCode;
        this.responseCode = responseCode;
        this.ticket = ticket;
    }

    public static Func2 of(UserCenter userCenter, Mobile mobile, String requestCode, String responseCode, String ticket) {
        return new RebindMobileCaller(userCenter, mobile, requestCode, responseCode, ticket);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        // The raw Func2 hands its arguments over as Object, and they are cast to String; any other
        // type throws ClassCastException.
        return AccountRequests.rebindMobileCall(userCenter, mobile, requestCode, responseCode, ticket, (String) fingerprint, (String) uuid);
    }
}
