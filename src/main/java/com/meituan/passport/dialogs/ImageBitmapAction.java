/*
 * Action1 that shows each emitted Bitmap in an ImageView fixed at creation.
 */
package com.meituan.passport.dialogs;

import android.graphics.Bitmap;
import android.widget.ImageView;

import rx.functions.Action1;

final class ImageBitmapAction implements Action1 {

    private final ImageView view;

    private ImageBitmapAction(ImageView view) {
        this.view = view;
    }

    public static Action1 create(ImageView view) {
        return new ImageBitmapAction(view);
    }

    @Override
    public void call(Object args0) {
        // setImageBitmap changes a view, so emissions must arrive on the Android main thread; a
        // non-Bitmap element throws ClassCastException.
        view.setImageBitmap((Bitmap) args0);
    }

}
