/*
 * Enlarges a TextView to a square whose side is the larger measured dimension and keeps the
 * content centred in the added space. onMeasure records how far the shorter axis grew, and draw
 * shifts the canvas by half of that, so draw relies on onMeasure having run.
 */
package com.sankuai.meituan.mapsdk.services.cluster.render.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareTextView extends TextView {
    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 计算矩形不规则边长的偏移量
    private int horizontalOffset = 0;
    /**
     * Set in onMeasure, where one of the two offsets is always zero.
     */
    private int verticalOffset = 0;

    @Override
    public void draw(Canvas canvas) {
        // Half the growth centres the content: an 80x40 view becomes 80x80 and the text moves down
        // 20; an odd difference loses one pixel to integer division.
        canvas.translate(horizontalOffset / 2, verticalOffset / 2);
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 对矩形进行处理
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int d = Math.max(width, height);
        // Equal sides fall to the else branch and give zero offsets.
        if (width > height) {
            horizontalOffset = 0;
            verticalOffset = width - height;
        } else {
            horizontalOffset = height - width;
            verticalOffset = 0;
        }
        setMeasuredDimension(d, d);
    }
}
