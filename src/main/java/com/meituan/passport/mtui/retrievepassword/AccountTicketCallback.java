/*
 * Adapts a success callback to the account-input screen. The response is cast to Ticket and handed
 * to the fragment's gotoValidator, so a response of any other type throws ClassCastException.
 */
package com.meituan.passport.mtui.retrievepassword;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.Ticket;

final class AccountTicketCallback implements SuccessCallback {
    private final InputAccountFragment fragment;

    private AccountTicketCallback(InputAccountFragment fragment) {
        this.fragment = fragment;
    }

    public static SuccessCallback create(InputAccountFragment fragment) {
        return new AccountTicketCallback(fragment);
    }

    @Override
    public void onSuccess(Object response) {
        fragment.gotoValidator((Ticket) response);
    }

}
