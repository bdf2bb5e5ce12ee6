/*
 * A button that places its compound drawables relative to the measured text.
 * setCompoundDrawablesWithIntrinsicBounds records which sides carry drawables and their total
 * intrinsic size, then requests a layout. onLayout measures the text and turns the width or height
 * left over into view padding and a compound drawable padding. The icon gap comes from the
 * button_icon_padding attribute or from setIconPadding, and each change triggers a new layout.
 */
package com.meituan.android.common.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.meituan.android.common.ui.R;

public class MtIconButton extends AppCompatButton {
    /**
     * Side sets last passed to setCompoundDrawablesWithIntrinsicBounds; they start null, so
     * onLayout skips both axes until drawables are set through that method.
     */
    private DrawablePositions verticalPosition;
    private DrawablePositions horizontalPosition;

    /**
     * Sum of the intrinsic widths of the left and right drawables, or of one of them; the vertical
     * counterpart works the same way.
     */
    private int drawableWidth;
    private int drawableHeight;
    /**
     * Gap in pixels between drawable and text; stays 0 for the single-argument constructor, which
     * reads no attributes.
     */
    private int iconPadding;

    /**
     * Kept between layouts; a vertical pass never clears them, so each axis only overwrites its
     * own sides.
     */
    private int leftPadding = 0;
    private int rightPadding = 0;
    private int topPadding = 0;
    private int bottomPadding = 0;

    /**
     * Reused by every onLayout to hold the text bounds without allocating.
     */
    private Rect textBounds = new Rect();

    public MtIconButton(Context context) {
        super(context);
    }

    public MtIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public MtIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    protected void readAttributes(AttributeSet attrs) {
        if (textBounds == null) {
            textBounds = new Rect();
        }

        // Only the icon padding attribute is read; the TypedArray must be recycled after use.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MtIconButton);

        int iconPadding = a.getDimensionPixelSize(R.styleable.MtIconButton_button_icon_padding, 0);
        this.setIconPadding(iconPadding);

        a.recycle();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Paint p = this.getPaint();
        String text = this.getText().toString();
        // Bounds come from the current paint and full text, so a text or size change is reflected
        // at the next layout.
        p.getTextBounds(text, 0, text.length(), textBounds);

        if (horizontalPosition == DrawablePositions.LEFT
                || horizontalPosition == DrawablePositions.RIGHT
                || horizontalPosition == DrawablePositions.LEFT_AND_RIGHT) {
            int textWidth = textBounds.width();
            boolean twoDrawables = horizontalPosition == DrawablePositions.LEFT_AND_RIGHT;
            // Width of the group: drawables, one gap per drawable, and text. Example: drawable 24,
            // gap 8, text 100 gives 132.
            int w = drawableWidth + (twoDrawables ? 2 * iconPadding : iconPadding) + textWidth;

            // Half the unused width; in the example above a 300 px button gives 150 - 66 = 84.
            int padding = (int) (this.getWidth() / 2. - w / 2.);
            // Compound padding becomes iconPadding minus that amount, 8 - 84 = -76 in the example,
            // so it can go negative.
            this.setCompoundDrawablePadding(-padding + iconPadding);

            // LEFT pads the left side only, RIGHT the right side only, and LEFT_AND_RIGHT pads
            // both sides with the same value.
            switch (horizontalPosition) {
                case LEFT:
                    leftPadding = padding;
                    rightPadding = 0;
                    break;
                case RIGHT:
                    rightPadding = padding;
                    leftPadding = 0;
                    break;
                case LEFT_AND_RIGHT:
                    leftPadding = padding;
                    rightPadding = padding;
                    break;
            }
        }

        // Same computation along the height, using textBounds height and the top and bottom
        // drawables.
        if (verticalPosition == DrawablePositions.TOP
                || verticalPosition == DrawablePositions.BOTTOM
                || verticalPosition == DrawablePositions.TOP_BOTTOM) {
            int textHeight = textBounds.height();
            boolean twoDrawables = verticalPosition == DrawablePositions.TOP_BOTTOM;
            int h = drawableHeight + (twoDrawables ? 2 * iconPadding : iconPadding) + textHeight;

            int padding = (int) (this.getHeight() / 2. - h / 2.);
            // When both axes apply, this later call replaces the horizontal compound padding set
            // above.
            this.setCompoundDrawablePadding(-padding + iconPadding);

            switch (verticalPosition) {
                case TOP:
                    topPadding = padding;
                    break;
                case BOTTOM:
                    bottomPadding = padding;
                    break;
                case TOP_BOTTOM:
                    topPadding = padding;
                    bottomPadding = padding;
                    break;
            }
        }

        // Applies the stored paddings of both axes together.
        this.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(
            @Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

        // Both sides present sums their intrinsic widths; with none, width 0 and NONE make
        // onLayout skip the horizontal pass.
        if (left != null && right != null) {
            drawableWidth = left.getIntrinsicWidth() + right.getIntrinsicWidth();
            horizontalPosition = DrawablePositions.LEFT_AND_RIGHT;
        } else if (left != null) {
            drawableWidth = left.getIntrinsicWidth();
            horizontalPosition = DrawablePositions.LEFT;
        } else if (right != null) {
            drawableWidth = right.getIntrinsicWidth();
            horizontalPosition = DrawablePositions.RIGHT;
        } else {
            drawableWidth = 0;
            horizontalPosition = DrawablePositions.NONE;
        }

        if (top != null && bottom != null) {
            drawableHeight = top.getIntrinsicHeight() + bottom.getIntrinsicHeight();
            verticalPosition = DrawablePositions.TOP_BOTTOM;
        } else if (top != null) {
            drawableHeight = top.getIntrinsicHeight();
            verticalPosition = DrawablePositions.TOP;
        } else if (bottom != null) {
            drawableHeight = bottom.getIntrinsicHeight();
            verticalPosition = DrawablePositions.BOTTOM;
        } else {
            drawableHeight = 0;
            verticalPosition = DrawablePositions.NONE;
        }

        // 图标变化后重新计算一下layout
        requestLayout();
    }

    /**
     * Stores the gap and requests a layout so onLayout recomputes the paddings with it.
     */
    public void setIconPadding(int padding) {
        iconPadding = padding;
        requestLayout();
    }

    /**
     * NONE disables the padding pass for an axis; the paired values mean drawables on both sides
     * of that axis.
     */
    private enum DrawablePositions {
        NONE,
        LEFT_AND_RIGHT,
        LEFT,
        RIGHT,
        TOP_BOTTOM,
        TOP,
        BOTTOM
    }
}
