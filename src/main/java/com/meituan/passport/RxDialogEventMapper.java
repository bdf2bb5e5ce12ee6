/*
 * One instance serves every caller, and the private constructor keeps it the only one, which works
 * because the function holds no state.
 */
package com.meituan.passport;

import com.trello.rxlifecycle.FragmentEvent;

import rx.functions.Func1;

/**
 * Stateless function that maps a FragmentEvent through RxDialogFragment.isStartEvent.
 */
final class RxDialogEventMapper implements Func1 {
    private static final RxDialogEventMapper instance = new RxDialogEventMapper();

    private RxDialogEventMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // An item that is neither a FragmentEvent nor null makes the cast throw
        // ClassCastException.
        return RxDialogFragment.isStartEvent((FragmentEvent)o);
    }
}
