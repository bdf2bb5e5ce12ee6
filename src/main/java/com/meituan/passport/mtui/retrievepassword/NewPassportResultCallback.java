/*
 * Turns a successful response into the next step of the new-password flow. The response object is
 * cast to Result and passed to requestCreateTicket, so a response of any other type throws
 * ClassCastException.
 */
package com.meituan.passport.mtui.retrievepassword;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.Result;

final class NewPassportResultCallback implements SuccessCallback {
    private final InputNewPassportFragment fragment;

    private NewPassportResultCallback(InputNewPassportFragment fragment) {
        this.fragment = fragment;
    }

    public static SuccessCallback create(InputNewPassportFragment fragment) {
        return new NewPassportResultCallback(fragment);
    }

    @Override
    public void onSuccess(Object response) {
        fragment.requestCreateTicket((Result) response);
    }

}
