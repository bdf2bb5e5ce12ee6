/*
 * Draws a two-stroke chevron with round caps, centred in its bounds. It points left by default and
 * right after setReversed. Chained setters change the stroke width, colour and a fixed height in
 * dp. Each setBounds overload recomputes the square that draw and the intrinsic sizes use.
 */
package com.meituan.android.yoda.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.util.CommonUtils2;

public final class ChevronDrawable extends Drawable {

    @SuppressWarnings("unused")
    private static final String TAG = ChevronDrawable.class.getSimpleName();
    private RectF rect = new RectF();
    private Paint paint;
    private Path path = new Path();
    /**
     * Chevron height in pixels; zero or less makes the chevron fill the square's height.
     */
    private float offset = 0;
    private boolean reversed = false;

    public ChevronDrawable() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#333333"));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CommonUtils2.dipToPx(2));
    }

    /**
     * The square's edge is the shorter side. For bounds 0,0,100,40 the centre is (50,20) and the
     * radius 20, so the square runs from 30,0 to 70,40.
     */
    private void updateRect(int left, int top, int right, int bottom) {
        float radius;
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        if (right - left > bottom - top) {
            radius = (bottom - top) / 2f;
        } else {
            radius = (right - left) / 2f;
        }

        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    public ChevronDrawable setReversed() {
        reversed = true;
        return this;
    }

    public ChevronDrawable setStrokeWidthDp(float strokeWidthDp) {
        paint.setStrokeWidth(CommonUtils2.dipToPx(strokeWidthDp));
        return this;
    }

    public ChevronDrawable setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public ChevronDrawable setOffsetDp(float offsetDp) {
        offset = CommonUtils2.dipToPx(offsetDp);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is rebuilt on every draw, so setter changes appear at the next draw.
        path.reset();
        if (reversed) {
            // With no offset the chevron spans the square's full height, using x values measured
            // from rect.left. With a positive offset it is a fixed-size
            // chevron about the centre, offset tall and offset/2 wide.
            if (offset <= 0) {
                path.moveTo(rect.left + rect.width() / 4.f, rect.top);
                path.lineTo(rect.left + rect.width() * 3f / 4f, rect.centerY());
                path.lineTo(rect.left + rect.width() / 4.f, rect.bottom);
            } else {
                path.moveTo(rect.centerX() - offset / 4.f, rect.centerY() - offset / 2.f);
                path.lineTo(rect.centerX() + offset / 4.f, rect.centerY());
                path.lineTo(rect.centerX() - offset / 4.f, rect.centerY() + offset / 2.f);
            }

        } else {
            // Left-pointing: the ends sit at three quarters of the width and the tip at one
            // quarter. In a 40px square starting at x=30, the ends are at x=60 and the tip at
            // x=40.
            if (offset <= 0) {
                path.moveTo(rect.left + rect.width() * 3f / 4f, rect.top);
                path.lineTo(rect.left + rect.width() / 4.f, rect.centerY());
                path.lineTo(rect.left + rect.width() * 3f / 4f, rect.bottom);
            } else {
                // Mirror of the reversed fixed-size case. With offset 20px, the ends are 5px right
                // of centre and 10px above and below it, and the tip is 5px left of centre.
                path.moveTo(rect.centerX() + offset / 4.f, rect.centerY() - offset / 2.f);
                path.lineTo(rect.centerX() - offset / 4.f, rect.centerY());
                path.lineTo(rect.centerX() + offset / 4.f, rect.centerY() + offset / 2.f);
            }

        }
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        // Zero before the first setBounds, which falls back to the Drawable default; after that it
        // is the square's edge, truncated to int.
        return rect.height() == 0 ? super.getIntrinsicHeight() : (int) rect.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return rect.width() == 0 ? super.getIntrinsicWidth() : (int) rect.width();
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
        updateRect(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        updateRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
