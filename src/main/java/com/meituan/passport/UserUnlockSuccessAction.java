/*
 * Rx action bound to one UserUnlockFragment and a number string, both fixed at creation. It passes
 * each emitted String, together with that number, to fragment.handleUnlockResult, which does the
 * handling.
 */
package com.meituan.passport;

import rx.functions.Action1;

final class UserUnlockSuccessAction implements Action1 { 

    private final UserUnlockFragment fragment;
    private final String number;

    private UserUnlockSuccessAction(UserUnlockFragment fragment, String number) {
        this.fragment = fragment;
        this.number = number;
    }

    public static Action1 create(UserUnlockFragment fragment, String number) {
        return new UserUnlockSuccessAction(fragment, number);
    }

    @Override
    public void call(Object couldAlarm) {
        fragment.handleUnlockResult(number, (String) couldAlarm);
    }
}
