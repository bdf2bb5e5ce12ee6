/*
 * Draws a vertical strip of index letters and reports which letter slot a finger is over.
 * setAlphas supplies the letters. Until then, measuring, drawing and touch handling do nothing
 * beyond the defaults. onMeasure derives a per-letter slot height from the measured height and
 * letterCount, and onDraw spreads the letters evenly over that height. onTouchEvent maps the
 * touch's y to an index into the letters, calls the listener, and redraws so a shaded background
 * appears while a finger is down.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class QuickAlphabeticBar extends View {
    private OnTouchingLetterChangedListener listener;
    private boolean touching = false;
    private boolean touchable = true;
    /**
     * Zero means unset. It then becomes 80% of letterHeight on the first measure and is not
     * recomputed afterwards.
     */
    private float textSize = 0f;
    /**
     * Computed once, as measured height divided by letterCount. For example, 520 / 26 gives 20 px,
     * and that value then stays fixed across later layouts.
     */
    private float letterHeight = 0f;
    private int letterCount = 26;
    private Paint highlightPaint = null;
    /**
     * Built on the first touch from the size at that moment, then reused.
     */
    private Path backgroundPath = null;
    private PathEffect cornerEffect = null;
    private Paint textPaint;
    private int measuredHeight;
    private String[] letters;

    public QuickAlphabeticBar(final Context context) {
        super(context);
        init();
    }

    public QuickAlphabeticBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickAlphabeticBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint = new Paint();
        textPaint.setColor(Color.rgb(119, 119, 119));
        textPaint.setAntiAlias(true);
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        // The highlight is a translucent black, so the content behind it stays visible.
        highlightPaint.setColor(Color.parseColor("#40000000"));
        cornerEffect = new CornerPathEffect(10);
    }

    private Path createBackgroundPath() {
        int width = getWidth();
        int height = getHeight();
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.lineTo(0, 0);
        path.lineTo(width, 0);
        return path;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null) {
            return;
        }
        int width = getWidth();
        if (touching) {
            if (backgroundPath == null) {
                backgroundPath = createBackgroundPath();
            }
            highlightPaint.setPathEffect(cornerEffect);
            canvas.drawPath(backgroundPath, highlightPaint);
        }
        float margin = 0;
        if (letters.length > 0) {
            // This is the spare gap per letter when the letters do not fill the height. For
            // example, with height 520, letterHeight 20 and 10 letters, the gap is (520 - 200) /
            // 10 = 32.
            margin = (measuredHeight - letterHeight * letters.length) / letters.length;
        }
        for (int i = 0; i < letters.length; i++) {
            float locationX = width / 2 - textPaint.measureText(letters[i]) / 2;
            float locationY = letterHeight * (i + 1) + margin * i;
            // Each letter is centred horizontally. Its baseline is raised by 10% of letterHeight,
            // so the first letter in the example sits at 20 - 2 = 18.
            canvas.drawText(letters[i], locationX, locationY - 0.1f * letterHeight, textPaint);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (letters == null) {
            return;
        }
        int width = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        if (letterHeight <= 0) {
            letterHeight = measuredHeight / (float) letterCount;
        }
        if (textSize <= 0) {
            textSize = 0.8f * letterHeight;
        }
        textPaint.setTextSize(textSize);
        for (int i = 0; i < letters.length; i++) {
            int n = (int) textPaint.measureText(letters[i]);
            // The strip widens to fit the widest letter at the chosen text size, but never shrinks
            // below the measured width.
            width = width < n ? n : width;
        }
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (letters == null) {
            return true;
        }
        final int action = event.getAction();
        final float y = event.getY();
        final OnTouchingLetterChangedListener listener = this.listener;
        // The index comes from the fraction of the height touched. For example, y 260 of 520 with
        // 10 letters gives 5. A finger moved above or below the view gives an index outside range,
        // which the checks below skip.
        final int letterIndex = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (listener != null && touchable) {
                    if (letterIndex >= 0 && letterIndex < letters.length) {
                        listener.onLetterTouched(letterIndex);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release is reported regardless of where the finger ended.
                touching = false;
                if (listener != null && touchable) {
                    listener.onTouchReleased();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null && touchable) {
                    if (letterIndex >= 0 && letterIndex < letters.length) {
                        listener.onLetterTouched(letterIndex);
                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps the whole gesture, including moves and the final up, coming to this
        // view.
        return true;
    }

    public void setAlphas(final String[] alphas) {
        this.letters = alphas;
        invalidate();
        requestLayout();
    }

    public void setOnTouchingLetterChangedListener(final OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * This sets the colour and the number of letter slots, not the text size. The count only
     * matters while letterHeight is still unset, that is, before the first measure with letters.
     */
    public void setTextSizeAndColor(final int color, final int count) {
        textPaint.setColor(color);
        this.letterCount = count;
    }

    public void setTouchable(final boolean isTouchable) {
        // When false, the highlight still follows touches but the listener is not called.
        this.touchable = isTouchable;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchReleased();

        void onLetterTouched(int key);
    }
}
