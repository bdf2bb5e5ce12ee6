/*
 * Applies each emitted Integer as the captured View's visibility, which expects View.VISIBLE,
 * INVISIBLE or GONE.
 */
package com.meituan.passport;

import android.view.View;

import rx.functions.Action1;

final class IntegerVisibilityAction implements Action1<Integer> {
    private final View view;

    private IntegerVisibilityAction(View view) {
        this.view = view;
    }

    public static Action1<Integer> create(View view) {
        return new IntegerVisibilityAction(view);
    }

    /**
     * A null Integer throws NullPointerException when unboxed.
     */
    @Override
    public void call(Integer num) {
        this.view.setVisibility(num.intValue());
    }
}
