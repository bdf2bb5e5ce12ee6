/*
 * Draws three rings that grow from the view's centre and fade out, in the colour passed to
 * setBackgroundColor. startSpread runs an endless 1.5-second animator whose value, 0 to 1, is
 * stored in progress and triggers a redraw. onDraw turns progress into three evenly phased rings.
 * stopSpread cancels the animator and clears the view; a null animator is what marks the view as
 * stopped.
 */
package com.quavero.mtchx.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 扩散动画（鸣笛）：从中心向外扩散的圆圈，颜色取背景色
 */
public class SpreadAnimationView extends View {

    /**
     * Created once, so onDraw allocates no paint on each frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;
    private int color;

    public SpreadAnimationView(Context context) {
        this(context, null);
    }

    public SpreadAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        // the colour is used for the circles; the view itself stays transparent
        this.color = color;
        invalidate();
    }

    public void startSpread() {
        // Cancels any running animator first, so calling start twice never leaves two animators
        // updating progress.
        stopSpread();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopSpread() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    public boolean isStopped() {
        return animator == null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stopped means nothing is drawn; stopSpread's invalidate relies on this to erase the
        // rings.
        if (animator == null) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            // Rings are a third of a cycle apart: at progress 0.5 they sit at 0.5, 0.833 and 0.167
            // of the maximum radius.
            float p = (progress + i / 3f) % 1f;
            // Colour goes before alpha because setColor also sets the paint's alpha, which
            // setAlpha then replaces.
            paint.setColor(color);
            // Opacity falls as the ring grows: p 0.5 gives alpha 127, and a ring near full radius
            // is almost invisible.
            paint.setAlpha((int) (255 * (1 - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * p, paint);
        }
    }
}
