/*
 * Casts each success object to Ticket and passes it to CheckSecurityFragment.onTicketReceived, and
 * its only way in is the static create factory.
 */
package com.meituan.passport.addifun.security.rebindphone;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.Ticket;

final class CheckSecurityTicketCallback implements SuccessCallback {
    private final CheckSecurityFragment fragment;

    private CheckSecurityTicketCallback(CheckSecurityFragment checkSecurityFragment) {
        this.fragment = checkSecurityFragment;
    }

    public static SuccessCallback create(CheckSecurityFragment checkSecurityFragment) {
        return new CheckSecurityTicketCallback(checkSecurityFragment);
    }

    @Override
    public void onSuccess(Object obj) {
        // Any non-Ticket object throws ClassCastException here, before the fragment is reached.
        this.fragment.onTicketReceived((Ticket) obj);
    }
}
