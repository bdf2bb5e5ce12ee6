/*
 * Draws thin horizontal divider lines between RecyclerView rows and reserves room for them.
 * getItemOffsets adds a band of the stroke width, rounded to whole pixels, above and below every
 * row. onDraw paints a line under each visible child plus one above the first visible child, so
 * the list shows a line at its top and after each row.
 */
package com.meituan.android.yoda.widget.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private float strokeWidth;

    /**
     * strokeWidth is in pixels and sets both the paint width and the reserved offset.
     */
    public DividerDecoration(int color, float strokeWidth) {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Lines run between the list's padding edges, not across the full view width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Index 0 is the first child currently laid out, not necessarily adapter position 0,
            // so the top line moves with scrolling.
            if (0 == i) {
                float bottom = child.getTop() - params.topMargin - strokeWidth;
                c.drawLine(left, bottom, right, child.getTop() - params.topMargin, paint);
            }

            int bottom = child.getBottom() + params.bottomMargin;
            c.drawLine(left, bottom, right, bottom + strokeWidth, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rounds to the nearest pixel: a 0.9px stroke gives (int) 1.4 = 1px above and below each
        // row.
        outRect.set(0, (int) (strokeWidth + .5), 0, (int) (strokeWidth + .5));
    }
}
