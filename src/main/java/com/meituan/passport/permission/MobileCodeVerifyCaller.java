/*
 * Holds every value the reset-password call needs except the fingerprint and uuid, which arrive
 * when RxSubscriptions.toObservable invokes call. call then passes all seven values to
 * AccountRequests.resetPasswordCall in the order shown.
 */
package com.meituan.passport.permission;

import rx.functions.Func2;

/**
 * Sends the new password with the reset ticket and the verification's codes.
 */
final class MobileCodeVerifyCaller implements Func2 {
    private final String user;
    private final String password;
    private final String ticket;
    private final String requestCode;
    private final String responseCode;

    private MobileCodeVerifyCaller(String user, String password, String ticket, String requestCode, String responseCode) {
        this.user = user;
        this.password = password;
        this.ticket = ticket;
        this.requestCode = requestCode;
        this.responseCode = responseCode;
    }

    /**
     * The five strings are stored in the order user, password, ticket, requestCode, responseCode.
     * They are all String, so swapping two of them still compiles and the mistake only shows at
     * run time.
     */
    public static Func2 of(String user, String password, String ticket, String requestCode, String responseCode) {
        return new MobileCodeVerifyCaller(user, password, ticket, requestCode, responseCode);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return AccountRequests.resetPasswordCall(user, password, ticket, requestCode, responseCode, (String) fingerprint, (String) uuid);
    }
}
