/*
 * One instance serves every caller, and the private constructor keeps it the only one, which works
 * because the function holds no state.
 */
package com.meituan.passport;

import com.trello.rxlifecycle.ActivityEvent;

import rx.functions.Func1;

/**
 * Stateless function that maps an ActivityEvent through RxAppCompatActivity.isStartEvent.
 */
final class RxActivityEventMapper implements Func1 {
    private static final RxActivityEventMapper instance = new RxActivityEventMapper();

    private RxActivityEventMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // An item that is neither an ActivityEvent nor null makes the cast throw
        // ClassCastException.
        return com.meituan.passport.RxAppCompatActivity.isStartEvent((ActivityEvent)o);
    }
}
