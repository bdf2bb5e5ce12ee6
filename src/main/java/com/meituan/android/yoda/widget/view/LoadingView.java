/*
 * Draws a two-line arrow, pointing left by default or right when yoda_reverse is set, or an X when
 * the crossed flag is on, all with one shared Paint. Colours, stroke width and flags come from
 * YodaXmlConfig attributes at construction, and applyPaintState pushes them into the paint. With
 * yoda_touchMode the view becomes clickable and focusable and builds a RippleAnimator on attach.
 * It then draws the ripple, feeds touches to it, and posts a false result to the back press
 * listener once the ripple ends or is cancelled. Detaching releases the animator and clears that
 * listener.
 */
package com.meituan.android.yoda.widget.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.util.StyledAttributes;
import com.meituan.android.yoda.widget.dialog.RippleAnimator;

public class LoadingView extends View {

    private static final String TAG = LoadingView.class.getSimpleName();

    private Paint paint = new Paint();
    /**
     * This colour is used only when applyPaintState is called with true.
     */
    private int checkedColor = Color.parseColor("#06C1AE");
    private int defaultColor = Color.parseColor("#696969");
    /**
     * Default stroke in pixels; the yoda_paint_width attribute replaces it with a truncated pixel
     * offset.
     */
    private int strokeWidth = 5;
    private boolean reverse = false;
    private boolean touchMode = false;
    private RippleAnimator rippleAnimator = null;

    public LoadingView(final Context context) {
        super(context);
        this.initAttributes(context, null, 0);
    }

    public LoadingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.initAttributes(context, attrs, 0);
    }

    private void initAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        StyledAttributes attributes = StyledAttributes.obtain(context, attrs, R.styleable.YodaXmlConfig, defStyleAttr, 0);
        this.reverse = attributes.getBoolean(R.styleable.YodaXmlConfig_yoda_reverse, false);
        this.touchMode = attributes.getBoolean(R.styleable.YodaXmlConfig_yoda_touchMode, false);
        this.defaultColor = attributes.getColor(R.styleable.YodaXmlConfig_yoda_paint_color, this.defaultColor);
        this.strokeWidth = attributes.getDimensionPixelOffset(R.styleable.YodaXmlConfig_yoda_paint_width, this.strokeWidth);
        attributes.getBoolean(R.styleable.YodaXmlConfig_yoda_animate, false);
        if (attributes.getBoolean(R.styleable.YodaXmlConfig_yoda_switch, false)) {
            // yoda_switch overrides any yoda_paint_color with the theme's line colour.
            this.defaultColor = ThemeManager.getTheme().getLineColor();
        }
        attributes.recycle();
        // crossed is still false here, because its initializer runs before the constructor body,
        // so the paint starts in the default colour.
        this.applyPaintState(this.crossed);

        if (this.touchMode) {
            // Being clickable makes super.onTouchEvent consume the down event, so the rest of the
            // gesture reaches onTouchEvent and the ripple.
            this.setClickable(true);
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
        }
    }

    private void applyPaintState(final boolean checked) {
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(this.strokeWidth);
        if (checked) {
            this.paint.setColor(this.checkedColor);
        } else {
            this.paint.setColor(this.defaultColor);
        }
        // Invalidates so that a colour or width change shows on the next frame.
        this.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.touchMode) {
            this.rippleAnimator = new RippleAnimator(this)
                    .setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            // Posted rather than called directly. backPressListener is read when
                            // the post runs, so a detach in between means nothing is reported.
                            LoadingView.this.post(this::notifyFinished);
                        }

                        final void notifyFinished() {
                            if (LoadingView.this.backPressListener != null) {
                                LoadingView.this.backPressListener.onResult(false);
                            }
                        }

                        @Override
                        public void onAnimationCancel(final Animator animation) {
                            LoadingView.this.post(this::notifyDismissed);
                        }

                        @Override
                        public void onAnimationRepeat(final Animator animation) {
                        }

                        @Override
                        public void onAnimationStart(final Animator animation) {
                        }

                        // A cancelled ripple reports the same false result as a finished one, so
                        // the listener cannot tell the two apart.
                        final void notifyDismissed() {
                            if (LoadingView.this.backPressListener != null) {
                                LoadingView.this.backPressListener.onResult(false);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.touchMode) {
            // Only touch mode creates an animator, so only touch mode has one to release.
            this.rippleAnimator.release();
            this.rippleAnimator = null;
        }
        // Cleared on every detach, so a listener has to be set again after the view is reattached.
        this.backPressListener = null;
    }

    private boolean crossed = false;

    @Override
    protected void onDraw(final Canvas canvas) {
        if (this.touchMode) {
            this.rippleAnimator.draw(canvas);
        }
        // The X runs corner to corner across the full view.
        if (this.crossed) {
            canvas.drawLine(0, 0, this.getWidth(), this.getHeight(), this.paint);
            canvas.drawLine(this.getWidth(), 0, 0, this.getHeight(), this.paint);
        } else if (this.reverse) {
            // Right-pointing arrow: the lines leave quarter width at the top and bottom and meet
            // at three quarters width, half height. For a 40 by 40 view that is (10,0) to (30,20)
            // to (10,40).
            canvas.drawLine(this.getWidth() / 4, 0, this.getWidth() * 3 / 4, this.getHeight() / 2, this.paint);
            canvas.drawLine(this.getWidth() * 3 / 4, this.getHeight() / 2, this.getWidth() / 4, this.getHeight(), this.paint);
        } else {
            // Left-pointing default: for a 40 by 40 view it runs (30,0) to (10,20) to (30,40).
            // Integer division truncates odd sizes.
            canvas.drawLine(this.getWidth() * 3 / 4, 0, this.getWidth() / 4, this.getHeight() / 2, this.paint);
            canvas.drawLine(this.getWidth() / 4, this.getHeight() / 2, this.getWidth() * 3 / 4, this.getHeight(), this.paint);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (this.touchMode) {
            this.rippleAnimator.onTouchEvent(event);
        }
        // The ripple only observes the event; the base class still decides whether it is consumed.
        return super.onTouchEvent(event);
    }

    private int alpha = 255;
    private ValueAnimator showAnimator = null;
    private ValueAnimator hideAnimator = null;

    @Override
    public void setAlpha(final float alpha) {
        super.setAlpha(alpha);
        // Maps the 0 to 1 view alpha onto the paint's 0 to 255 range with truncation, so 0.5 gives
        // 127.
        this.paint.setAlpha((int) (alpha * 255));
    }

    ResultCallback<Boolean> backPressListener = null;

    /**
     * Each call replaces the previous listener, and detaching clears it. It receives false when
     * the touch-mode ripple ends or is cancelled.
     */
    public void setBackPressListener(final ResultCallback<Boolean> listener) {
        this.backPressListener = listener;
    }
}
