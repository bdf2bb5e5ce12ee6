/*
 * Action1 that applies each emitted Integer as the visibility of a View fixed at creation; it does
 * the same job as ImageViewVisibilityAction for any View.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import rx.functions.Action1;

final class ViewVisibilityAction implements Action1 {

    private final View view;

    private ViewVisibilityAction(View view) {
        this.view = view;
    }

    public static Action1 create(View view) {
        return new ViewVisibilityAction(view);
    }

    @Override
    public void call(Object args0) {
        // Null or a non-Integer fails the (int) cast.
        view.setVisibility((int) args0);
    }

}
