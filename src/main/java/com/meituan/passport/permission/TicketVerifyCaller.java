/*
 * Holds a user name and a reset-password ticket; when an RxJava Func2 caller supplies the
 * fingerprint and uuid, call casts both to String and returns the check call built by
 * AccountRequests.
 */
package com.meituan.passport.permission;

import rx.functions.Func2;

/**
 * Checks a reset-password ticket for the account.
 */
final class TicketVerifyCaller implements Func2 {
    private final String userName;
    private final String ticket;

    private TicketVerifyCaller(String userName, String ticket) {
        this.userName = userName;
        this.ticket = ticket;
    }

    public static Func2 of(String userName, String ticket) {
        return new TicketVerifyCaller(userName, ticket);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        // A non-String fingerprint or uuid fails here with ClassCastException.
        return AccountRequests.resetPasswordCheckCall(userName, ticket, (String) fingerprint, (String) uuid);
    }
}
