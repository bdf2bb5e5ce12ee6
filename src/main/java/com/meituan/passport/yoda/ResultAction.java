/*
 * Rx action bound to one fragment that passes each YodaCallbackCodes value to onResult, which
 * emits it on the result stream and dismisses the dialog.
 */
package com.meituan.passport.yoda;

import rx.functions.Action1;

final class ResultAction implements Action1 {
    private final YodaConfirmFragment fragment;

    private ResultAction(YodaConfirmFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(YodaConfirmFragment fragment) {
        return new ResultAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.onResult((YodaConfirmFragment.YodaCallbackCodes) o);
    }
}
