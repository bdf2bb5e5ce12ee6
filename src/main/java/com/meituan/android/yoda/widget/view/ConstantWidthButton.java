/*
 * Pins a button's width to the width it first lays out at, so later changes to its content do not
 * resize it.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.util.AttributeSet;

public class ConstantWidthButton extends BaseButton {

    public ConstantWidthButton(final Context context) {
        super(context);
    }

    public ConstantWidthButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstantWidthButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean widthFixed = false;

    final void fixWidth() {
        // Writes the current pixel width into the layout params in place of a wrap or match value.
        this.getLayoutParams().width = this.getWidth();
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!this.widthFixed) {
            // The flag is set before posting, so later layout passes never post again. Posting
            // delays the write until the current layout pass has finished.
            this.widthFixed = true;
            this.post(this::fixWidth);
        }
    }
}
