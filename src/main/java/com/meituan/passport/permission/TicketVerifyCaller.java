package com.meituan.passport.permission;

import rx.functions.Func2;

/**
 * Checks a reset-password ticket for the account and phone.
 */
final class TicketVerifyCaller implements Func2 {
    private final String userName;
    private final String phone;

    private TicketVerifyCaller(String userName, String phone) {
        this.userName = userName;
        this.phone = phone;
    }

    public static Func2 of(String userName, String phone) {
        return new TicketVerifyCaller(userName, phone);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return AccountRequests.resetPasswordCheckCall(userName, phone, (String) fingerprint, (String) uuid);
    }
}
