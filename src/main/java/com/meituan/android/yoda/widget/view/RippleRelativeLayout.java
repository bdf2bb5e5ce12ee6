/*
 * Adds a touch ripple to a RelativeLayout; the ripple is created on attach, drawn beneath the
 * children, fed every touch and released on detach. When a press's ripple ends or is cancelled,
 * the layout cancels any pending dismissRunnable and posts one close call to dismissListener. The
 * released flag limits this to one notification per press.
 */
package com.meituan.android.yoda.widget.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meituan.android.yoda.listener.CloseListener;
import com.meituan.android.yoda.widget.animation.RippleAnimator;

public class RippleRelativeLayout extends RelativeLayout {

    private static final String TAG = RippleRelativeLayout.class.getSimpleName();

    public RippleRelativeLayout(final Context context) {
        super(context);
    }

    public RippleRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleRelativeLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private RippleAnimator rippleAnimator = null;

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Drawn before super.dispatchDraw so the ripple sits behind the child views.
        this.rippleAnimator.draw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Ripple settings: 250 ms duration and 0.3 alpha.
        this.rippleAnimator = new RippleAnimator(this)
                .setDuration(250)
                .setAlpha(0.3f)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // Only the first end or cancel after a press notifies. released goes true
                        // here, so any further callback for the same press is ignored until the
                        // next ACTION_DOWN.
                        if (RippleRelativeLayout.this.dismissListener != null && !RippleRelativeLayout.this.released) {
                            RippleRelativeLayout.this.released = true;
                            // Drops a dismissRunnable that is already queued, so onClose does not
                            // arrive twice.
                            RippleRelativeLayout.this.removeCallbacks(RippleRelativeLayout.this.dismissRunnable);
                            RippleRelativeLayout.this.post(this::notifyFinished);
                        }
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {
                        // Cancellation follows the same one-notification rule and ends in the same
                        // onClose call as a normal end.
                        if (RippleRelativeLayout.this.dismissListener != null && !RippleRelativeLayout.this.released) {
                            RippleRelativeLayout.this.released = true;
                            RippleRelativeLayout.this.removeCallbacks(RippleRelativeLayout.this.dismissRunnable);
                            RippleRelativeLayout.this.post(this::notifyDismissed);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(final Animator animation) {
                    }

                    final void notifyFinished() {
                        RippleRelativeLayout.this.dismissListener.onClose();
                    }

                    final void notifyDismissed() {
                        RippleRelativeLayout.this.dismissListener.onClose();
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        this.rippleAnimator.release();
        this.rippleAnimator = null;
        // Cleared on detach, so a reattached layout needs its listener set again.
        this.dismissListener = null;
    }

    /**
     * Starts true, so ripple callbacks that come before any press do not close anything.
     */
    boolean released = true;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new press re-arms exactly one close notification.
            this.released = false;
        }
        this.rippleAnimator.onTouchEvent(event);
        // The ripple sees the event before the base class decides whether to consume it.
        return super.onTouchEvent(event);
    }

    CloseListener dismissListener;

    /**
     * Also calls onClose when it runs, reading the listener at that moment; the animator callbacks
     * take it off the queue.
     */
    Runnable dismissRunnable = new Runnable() {
        public void run() {
            if (dismissListener != null) {
                dismissListener.onClose();
            }
        }
    };
}
