/*
 * Rx action bound to one YodaConfirmFragment that passes each URL to onFailure, which errors the
 * result stream and dismisses the dialog.
 */
package com.meituan.passport.yoda;

import rx.functions.Action1;

final class FailureAction implements Action1 {
    private final YodaConfirmFragment fragment;

    private FailureAction(YodaConfirmFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(YodaConfirmFragment fragment) {
        return new FailureAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.onFailure((String) o);
    }
}
