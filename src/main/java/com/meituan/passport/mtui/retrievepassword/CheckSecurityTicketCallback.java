/*
 * Casts the untyped success result to Ticket and passes it, with the fragment, to the static
 * CheckSecurityFragment.handleTicket.
 */
package com.meituan.passport.mtui.retrievepassword;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.Ticket;

final class CheckSecurityTicketCallback implements SuccessCallback {
    private final CheckSecurityFragment fragment;

    private CheckSecurityTicketCallback(final CheckSecurityFragment fragment) {
        this.fragment = fragment;
    }

    public static SuccessCallback create(final CheckSecurityFragment fragment) {
        return new CheckSecurityTicketCallback(fragment);
    }

    @Override
    public void onSuccess(final Object result) {
        // A non-Ticket result throws ClassCastException here; null passes the cast and reaches
        // handleTicket.
        CheckSecurityFragment.handleTicket(fragment, (Ticket) result);
    }
}
