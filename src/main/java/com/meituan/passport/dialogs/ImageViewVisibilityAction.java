/*
 * Action1 that applies each emitted Integer as the visibility of an ImageView fixed at creation.
 */
package com.meituan.passport.dialogs;

import android.widget.ImageView;

import rx.functions.Action1;

final class ImageViewVisibilityAction implements Action1 {

    private final ImageView view;

    private ImageViewVisibilityAction(ImageView view) {
        this.view = view;
    }

    public static Action1 create(ImageView view) {
        return new ImageViewVisibilityAction(view);
    }

    @Override
    public void call(Object args0) {
        // Casting an Object with (int) casts to Integer and then unboxes it, so null throws
        // NullPointerException and a non-Integer throws ClassCastException.
        view.setVisibility((int) args0);
    }

}
