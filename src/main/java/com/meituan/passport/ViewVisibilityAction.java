/*
 * Sets the captured View's visibility from each emitted Integer. A null value throws when unboxed.
 */
package com.meituan.passport;

import android.view.View;

import rx.functions.Action1;

final class ViewVisibilityAction implements Action1<Integer> {
    private final View view;

    private ViewVisibilityAction(View view) {
        this.view = view;
    }

    public static Action1<Integer> create(View view) {
        return new ViewVisibilityAction(view);
    }

    @Override
    public void call(Integer num) {
        this.view.setVisibility(num.intValue());
    }
}
