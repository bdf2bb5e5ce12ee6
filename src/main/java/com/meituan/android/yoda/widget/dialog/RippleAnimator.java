/*
 * Draws a touch ripple for a host view: a filled circle centered on the touch point, whose radius
 * grows from maxScale times the distance to the view's farthest corner up to that full distance.
 * The host forwards touch events to onTouchEvent and calls draw while drawing itself. ACTION_DOWN
 * starts a ValueAnimator, and its frames reach onAnimationFrame through RippleUpdateListener,
 * which stores the progress and invalidates the view. The animating flag decides whether draw
 * paints anything; while the finger stays down it remains set after the animation ends, so the
 * circle stays at full size until ACTION_UP clears it.
 */
package com.meituan.android.yoda.widget.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

public final class RippleAnimator {

    private View view = null;
    private Paint paint = new Paint();
    private ValueAnimator animator = null;
    private Point center = new Point();
    private int duration = 100;
    private float maxScale = 0.7f;
    private boolean animating = false;
    private float progress = 0f;
    private float maxRadius = 0f;
    private boolean touching = false;
    private Animator.AnimatorListener listener;

    public RippleAnimator(View con) {
        view = con;
        paint.setColor(Color.parseColor("#F0F0F0"));
        paint.setAntiAlias(true);
    }

    /**
     * Start a animation at the specified point.
     *
     * @param x
     * @param y
     */
    private void startAnimation(float x, float y) {
        // A touch while a ripple is running is ignored, so the running ripple keeps its center and
        // radius.
        if (animator == null || !animator.isRunning()) {
            center.set((int) x, (int) y);
            maxRadius = (float) computeMaxRadius();
            if (animator != null) {
                // Detaches the old animator's frame listener so it can no longer invalidate
                // through this object.
                animator.removeAllUpdateListeners();
            }
            // The animated value runs from maxScale to 1 and is the radius factor in draw; with
            // the default 0.7 the circle appears at 70% of maxRadius.
            animator = ValueAnimator.ofFloat(maxScale, 1f);
            animator.setDuration(duration);
            animator.setInterpolator(new android.support.v4.view.b.c_2());
            animator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    if (listener != null)
                        listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // While the finger is still down the circle stays drawn, and onTouchEvent
                    // clears it on ACTION_UP.
                    if (!touching) {
                        animating = false;
                    }
                    if (listener != null)
                        listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                    if (listener != null)
                        listener.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    animating = false;
                    if (listener != null)
                        listener.onAnimationRepeat(animation);
                }
            });
            animator.addUpdateListener(RippleUpdateListener.create(this));
            animator.start();
        }
    }

    /**
     * 动画回调函数
     *
     * @param anim 动画对象
     */
    void onAnimationFrame(ValueAnimator anim) {
        progress = (float) anim.getAnimatedValue();
        view.invalidate();
    }

    /**
     * Distance from the center to the corner diagonally opposite its quadrant, so the circle can
     * cover the whole view; for a 100x60 view touched at (20,10), the top-left case gives
     * sqrt(80^2 + 50^2) = sqrt(8900) ≈ 94.3.
     */
    private double computeMaxRadius() {
        if (center.x <= (view.getWidth() / 2) && center.y <= (view.getHeight() / 2)) {
            return Math.sqrt(
                    (Math.pow(((double) view.getWidth() - center.x), 2) + Math.pow(((double) view.getHeight() - center.y), 2)));
        } else if (center.x >= (view.getWidth() / 2) && center.y <= (view.getHeight() / 2)) {
            return Math.sqrt(
                    (Math.pow(center.x, 2) + (Math.pow(((double) view.getHeight() - center.y), 2))));
        } else if (center.x <= (view.getWidth() / 2) && center.y >= (view.getHeight() / 2)) {
            return Math.sqrt(
                    ((Math.pow(((double) view.getWidth() - center.x), 2)) + Math.pow(center.y, 2)));
        } else {
            return Math.sqrt((Math.pow(center.x, 2) + Math.pow(center.y, 2)));
        }
    }

    public RippleAnimator setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        return this;
    }

    public RippleAnimator setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public RippleAnimator setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Ends a running animation, which fires onAnimationEnd, then drops the animator, listener and
     * view; touch handling after this has no view to measure or invalidate.
     */
    public void reset() {
        if (animator != null) {
            if (animator.isRunning()) {
                animator.end();
            }
            animator.removeAllUpdateListeners();
            animator = null;
        }
        listener = null;
        view = null;
    }

    public void draw(Canvas canvas) {
        if (animating) {
            // Radius is maxRadius times the current progress, which lies between maxScale and 1.
            canvas.drawCircle(center.x, center.y, maxRadius * progress, paint);
        }
    }

    /**
     * Returns false so the host's own touch handling still runs; the host must pass events here
     * for the ripple to appear.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            startAnimation(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
            // If the animation already finished while the finger was down, the kept circle is
            // cleared and the view redrawn; if it is still running, onAnimationEnd clears
            // animating instead.
            if (animator != null && !animator.isRunning()) {
                if (animating) {
                    animating = false;
                    view.invalidate();
                }
            }
        }

        return false;
    }
}
