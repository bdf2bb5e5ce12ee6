/*
 * Draws a spinning loading indicator. It has two 140-degree arcs on opposite sides of a circle,
 * each joined to a short straight tail, all rotated by an animated angle. setSpinning creates the
 * ValueAnimator lazily. SpinnerUpdateListener passes each frame to applyAngle, which stores the
 * angle and invalidates. Arc geometry comes from arcRect, which each setBounds overload refreshes,
 * inset by 1dp.
 */
package com.meituan.android.yoda.widget.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.meituan.android.yoda.listener.Cancelable;
import com.meituan.android.yoda.util.CommonUtils2;

public final class LoadingDrawable extends Drawable implements Cancelable {

    @SuppressWarnings("unused")
    private static final String TAG = LoadingDrawable.class.getSimpleName();
    private RectF bounds = new RectF();
    private RectF arcRect = new RectF();

    private float angle = 0f;
    private Paint paint;
    private float startAngle = -5;
    private float sweepAngle = 140f;
    private Path arcPath = new Path();
    private Path tipPath = new Path();
    /**
     * The 1 is in sp; the constructor converts it to pixels.
     */
    private float strokeWidth = 1;
    private RectF padding = null;
    private ValueAnimator animator;

    public LoadingDrawable() {
        strokeWidth = CommonUtils2.spToPx(strokeWidth);
        paint = new Paint();
        paint.setColor(Color.parseColor("#06c1ae"));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        float currentPadding = CommonUtils2.dipToPx(1);
        padding = new RectF(currentPadding, currentPadding, currentPadding + 0, currentPadding + 0);
    }

    private void updateBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        //renew rect
        arcRect.set(left + padding.left, top + padding.top, right - padding.right, bottom - padding.bottom);
    }

    void applyAngle(ValueAnimator animator) {
        angle = (float) animator.getAnimatedValue();
        invalidateSelf();
    }

    public LoadingDrawable setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
        return this;
    }

    @Override
    public void cancel() {
        // Ends and drops the animator; a later setSpinning builds a new one with a new listener.
        if (animator != null) {
            animator.end();
            animator = null;
        }
    }

    /**
     * The animator runs from 0 to 360 degrees every 700ms, repeating forever at constant speed.
     * Stopping uses end, which jumps to 360 and so leaves the spinner at its starting orientation.
     */
    public void setSpinning(boolean spinning) {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(700);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(SpinnerUpdateListener.create(this));
        }

        if (spinning) {
            animator.start();
        } else {
            animator.end();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The pivot is half the intrinsic width and height, which is the bounds' centre only when
        // the bounds start at the origin.
        canvas.rotate(angle, getIntrinsicWidth() / 2f, getIntrinsicHeight() / 2f);

        float circleStart = arcRect.right;
        float circleTop = arcRect.centerY();

        // (dx, dy) moves from the circle's rightmost point to the arc start at -5 degrees: dx is
        // r(1 - cos5°) inward and dy is r·sin5° upward, with r half the width.
        float dx = (float) (arcRect.width() * (1 - Math.cos(Math.abs(startAngle) * Math.PI / 180)) / 2);
        float dy = (float) (arcRect.width() * Math.sin(Math.abs(startAngle) * Math.PI / 180) / 2);

        // The tail is a quarter of the width long, at 25 + 2·5 = 35 degrees; inTip lies left of
        // and below the tip by its cosine and sine parts.
        float tdx = (float) (arcRect.width() * Math.cos((25 + Math.abs(startAngle) * 2) * Math.PI / 180) / 4);
        float tdy = (float) (arcRect.width() * Math.sin((25 + Math.abs(startAngle) * 2) * Math.PI / 180) / 4);

        float tipX = circleStart - dx;
        float tipY = circleTop - dy;

        float inTipX = tipX - tdx;
        float inTipY = tipY + tdy;

        arcPath.reset();
        arcPath.moveTo(inTipX, inTipY);
        arcPath.lineTo(tipX, tipY);
        // addArc begins a new contour, so the tail and the arc are separate strokes that meet at
        // the tip.
        arcPath.addArc(arcRect, startAngle, sweepAngle);
        canvas.drawPath(arcPath, paint);

        tipPath.reset();
        // The second stroke is the first turned 180 degrees about arcRect's centre: both tail
        // points are mirrored through it, and the arc starts at 175 degrees.
        MirrorPoint point = MirrorPoint.mirror(inTipX, inTipY, arcRect.centerX(), arcRect.centerY());
        tipPath.moveTo(point.x, point.y);
        point = MirrorPoint.mirror(tipX, tipY, arcRect.centerX(), arcRect.centerY());
        tipPath.lineTo(point.x, point.y);
        tipPath.addArc(arcRect, 180 + startAngle, sweepAngle);
        canvas.drawPath(tipPath, paint);

        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return bounds.height() == 0 ? super.getIntrinsicHeight() : (int) bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.width() == 0 ? super.getIntrinsicWidth() : (int) bounds.width();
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

    private static class MirrorPoint {
        /**
         * One shared instance: each mirror call overwrites x and y, so the caller must read them
         * before the next mirror, as draw does.
         */
        private static MirrorPoint shared = new MirrorPoint();

        float x;
        float y;

        static MirrorPoint mirror(float srcX, float srcY, float cX, float cY) {
            return shared.set(2 * cX - srcX, 2 * cY - srcY);
        }

        MirrorPoint set(float x, float y) {
            this.x = x;
            this.y = y;

            return this;
        }
    }
}
