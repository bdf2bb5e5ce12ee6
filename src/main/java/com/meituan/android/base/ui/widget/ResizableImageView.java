/*
 * Sets its measured width to the width spec's size and derives the height from the drawable's
 * aspect ratio, multiplying before dividing: a 400x300 drawable at 1080 wide gives 810; drawables
 * with no intrinsic width fall back to normal ImageView measuring.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Scales its height to keep the drawable's aspect ratio at the measured width.
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable draw = getDrawable();
        if (draw != null) {
            final int fixedWidth = MeasureSpec.getSize(widthMeasureSpec);
            final int originalWidth = draw.getIntrinsicWidth();
            if (originalWidth > 0) {
                // Make sure the width to be the parent width.
                int fixedHeight = draw.getIntrinsicHeight() * fixedWidth / originalWidth;
                setMeasuredDimension(fixedWidth, fixedHeight);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
