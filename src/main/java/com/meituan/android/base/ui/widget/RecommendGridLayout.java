package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.ui.R;

/**
 * Displays up to four child views in a two-column grid.
 */
public class RecommendGridLayout extends ViewGroup {

    private static final int MAX_ITEMS = 4;
    private static final int COLUMN_COUNT = 2;
    private int rowPadding; // row padding, defaults to R.dimen.default_row_padding
    private int columnPadding; // column padding, defaults to R.dimen.default_column_padding

    public RecommendGridLayout(Context context) {
        this(context, null);
    }

    public RecommendGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.recommendGridLayout);
    }

    public RecommendGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RecommendGridLayout,
                defStyle, 0);
        float defaultRowPadding = res.getDimension(R.dimen.default_row_padding);
        float defaultColumnPadding = res.getDimension(R.dimen.default_column_padding);
        // set the initial value customized by user
        rowPadding = (int) arr.getDimension(R.styleable.RecommendGridLayout_rowPadding,
                defaultRowPadding);
        columnPadding = (int) arr.getDimension(R.styleable.RecommendGridLayout_columnPadding,
                defaultColumnPadding);
        arr.recycle();
    }

    /**
     * Only the one-argument addView enforces MAX_ITEMS; other overloads and inflation can add
     * more, which layout and measure then ignore.
     */
    @Override
    public void addView(View child) {
        final int childCount = getChildCount();
        if (childCount < MAX_ITEMS) {
            super.addView(child);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = Math.min(getChildCount(), MAX_ITEMS);
        int top = 0;
        int left = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
            // Even indices open a row, odd ones close it, so an odd last child leaves its second
            // column empty.
            if (i % COLUMN_COUNT == 0) {
                // first column, move right to the second column
                left += child.getMeasuredWidth() + columnPadding;
            } else {
                // second column, wrap to the next row
                left = 0;
                top += Math.max(child.getMeasuredHeight(), getChildAt(i - 1).getMeasuredHeight())
                        + rowPadding;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            // Without a width bound the columns cannot be sized, so the grid collapses to zero.
            setMeasuredDimension(0, 0);
        } else {
            // We always force the grid to fully expand its children to fill the width.
            final int childCount = Math.min(getChildCount(), MAX_ITEMS);
            // Example: width 700 and columnPadding 20 give two columns of 340 each.
            final int childWidthSize = (widthSpecSize - columnPadding) / COLUMN_COUNT;
            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                    MeasureSpec.EXACTLY);
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            // Height of this layout
            int heightSize = 0;

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                // Row height is the taller of the two columns.
                if (i % COLUMN_COUNT == 0) {
                    // first column of a row adds the row height
                    heightSize += child.getMeasuredHeight();
                    if (i > 0) {
                        heightSize += rowPadding;
                    }
                } else {
                    // second column adds any extra height over the first column
                    heightSize += Math.max(0, child.getMeasuredHeight()
                            - getChildAt(i - 1).getMeasuredHeight());
                }
            }
            setMeasuredDimension(widthSpecSize, heightSize);
        }
    }

}
