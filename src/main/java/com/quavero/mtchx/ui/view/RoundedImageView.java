/*
 * An image view whose drawing and square-sizing are delegated to the helper it supplies to
 * ShaderImageView.
 */
package com.quavero.mtchx.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Description:圆角imageView
 */
public class RoundedImageView extends ShaderImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public PathHelper createPathHelper() {
        // The base class calls this lazily, through getPathHelper, from its constructors.
        return new ParcelClassLoader();
    }
}
