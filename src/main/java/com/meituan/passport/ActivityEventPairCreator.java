/*
 * Pairs any value with an ActivityEvent into an android.util.Pair for use as an Rx Func2, through
 * one shared stateless instance.
 */
package com.meituan.passport;

import android.util.Pair;

import com.trello.rxlifecycle.ActivityEvent;

import rx.functions.Func2;

final class ActivityEventPairCreator implements Func2 {
    private static final ActivityEventPairCreator instance = new ActivityEventPairCreator();

    private ActivityEventPairCreator() {
    }

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o, Object o1) {
        // The second argument must be an ActivityEvent or null, or the cast throws
        // ClassCastException.
        return new Pair(o, (ActivityEvent)o1);
    }
}
