/*
 * Fills its bounds with a rounded rectangle in one colour given at construction. Each setBounds
 * overload copies the new bounds into the rectangle that draw uses.
 */
package com.meituan.android.yoda.widget.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class RoundRectDrawable extends Drawable {

    private static final String TAG = RoundRectDrawable.class.getSimpleName();
    private Bitmap bitmap;
    private Paint paint;
    /**
     * 3dp, converted to pixels and truncated to int by the constructor; at density 1.5 it becomes
     * 4.
     */
    private int radius = 3;
    private RectF bounds = new RectF();

    public RoundRectDrawable(Context context, int color) {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);

        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, context.getResources().getDisplayMetrics());
    }

    private void updateBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        // The same radius on both axes gives circular corners.
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        // With bitmap null the Drawable default is returned, so the drawable reports no intrinsic
        // size and takes whatever bounds it is given.
        return bitmap == null ? super.getIntrinsicHeight() : bitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap == null ? super.getIntrinsicWidth() : bitmap.getWidth();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        updateBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        updateBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
