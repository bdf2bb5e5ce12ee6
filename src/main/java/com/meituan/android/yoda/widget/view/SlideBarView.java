/*
 * Draws a vertical column of letters packed toward the bottom of the view and reports the letter
 * under the finger while it is pressed or dragged. setData stores the letters and derives the
 * content height and the widest item. onMeasure uses those values for wrap content, and onDraw
 * uses them to place each baseline. Touches map a y coordinate to a letter through a binary search
 * over the per-index ranges from getLetterBounds. The listener hears each letter once, until the
 * letter changes or the touch ends.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.UiUtils;

import java.util.List;

/**
 * 侧边字母导航栏
 */

public class SlideBarView extends View {

    private TextPaint textPaint;
    private List<String> items;
    private float letterHeight;
    private ResultCallback<String> letterListener;
    private String selectedLetter;
    /**
     * Reused by getLetterBounds to avoid allocation. Each call overwrites the previous result, so
     * a caller must read it before the next call.
     */
    private float[] rangeBuffer = new float[2];
    private int maxWidth = 0;
    private int contentHeight = 0;
    /**
     * Starts as 9 and is converted by dipToPx in initPaint, after which it holds pixels.
     */
    private float spacing = 9;
    private boolean pressed = false;

    private static final int pressedBackground = Color.parseColor("#FFDDDDDD");
    /**
     * Space kept clear below the bottom-packed letters, subtracted in both drawing and hit ranges.
     */
    private static final int topOffset = CommonUtils2.dipToPxCeil(40);

    public SlideBarView(Context context) {
        super(context);
        initPaint();
    }

    public SlideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SlideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private String findLetter(final float y) {
        return binarySearchLetter(y, 0, this.items.size() - 1);
    }

    private String binarySearchLetter(final float y, int min, int max) {
        String letter = null;

        // An empty range means y fell outside every range checked, so the result is null.
        if (max < min) {
            return null;
        }

        // The ranges grow with the index, so comparing y with the middle range's ends halves the
        // search at each step.
        int mid = (min + max) / 2;
        float[] bounds = getLetterBounds(mid);
        if (y < bounds[0]) {
            letter = binarySearchLetter(y, min, mid - 1);
        } else if (y > bounds[1]) {
            letter = binarySearchLetter(y, mid + 1, max);
        } else {
            letter = this.items.get(mid);
        }

        return letter;
    }

    private void initPaint() {
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(CommonUtils2.spToPx(12.0f));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(ThemeManager.getTheme().getTextColor());
        this.letterHeight = UiUtils.measureTextHeight(this.textPaint, "A");
        this.spacing = CommonUtils2.dipToPx(spacing);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(50);
        }
        this.setClickable(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    private float[] getLetterBounds(int index) {
        if (index == 0) {
            rangeBuffer[0] = 0;
            // The first range starts at the top of the view, so any touch above the letters
            // selects the first letter.
            rangeBuffer[1] = this.getHeight() - contentHeight - topOffset + this.letterHeight + spacing / 2;
        } else {
            // Trace with height 500, contentHeight 70, topOffset 120, letterHeight 10 and spacing
            // 20: the base is 310, index 0 ends at 330, and index 1 starts at 310+10+30=350 and
            // ends at 380.
            rangeBuffer[0] = this.getHeight() - contentHeight - topOffset + (this.letterHeight * index) + (int) (spacing * (index + 0.5));
            if (index == this.items.size() - 1) {
                // The last range stretches to the bottom, so touches below the letters select the
                // final letter.
                rangeBuffer[1] = this.getHeight();
            } else {
                rangeBuffer[1] = rangeBuffer[0] + this.letterHeight + spacing;
            }
        }

        return rangeBuffer;
    }

    public SlideBarView setLetterListener(final ResultCallback<String> listener) {
        this.letterListener = listener;
        return this;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (this.items == null) {
            return;
        }


        if (pressed) {
            canvas.drawColor(pressedBackground);
        }

        // With the numbers above, the first baseline is 310+20+10=340, and each following baseline
        // sits letterHeight plus spacing lower, at 370.
        float offsetY = this.getHeight() - contentHeight - topOffset;
        float textBaseY = 0f;
        for (int i = 0; i < this.items.size(); i++) {
            if (i == 0) {
                offsetY += spacing;
            }
            String letter = this.items.get(i);
            textBaseY = offsetY + this.letterHeight;
            // Text is centred on maxWidth / 2 because the paint uses centre alignment.
            canvas.drawText(letter, maxWidth / 2, textBaseY, this.textPaint);
            offsetY = textBaseY + spacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = maxWidth;
        // Wrap content and unspecified modes use the widest letter width and contentHeight; an
        // exact spec takes the size it gives.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.AT_MOST &&
                MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        int height = contentHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.AT_MOST &&
                MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Without a listener, touches get the default handling and no letter is searched.
        if (this.letterListener == null) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Turns on the press highlight, which onDraw paints until the gesture ends.
                pressed = true;
                postInvalidate();
            }
            String letter = this.findLetter(event.getY());
            // Skips repeat reports while the finger drags within one letter.
            if (letter != null && !letter.equals(this.selectedLetter)) {
                selectedLetter = letter;
                this.letterListener.onResult(letter);
            }
        } else {
            // Any other action, such as up or cancel, clears the selection and the highlight, so
            // the next press can report the same letter again.
            selectedLetter = null;
            pressed = false;
            postInvalidate();
        }

        // Always consumes the event so the rest of the gesture's move events keep arriving.
        return true;
    }

    public void setData(List<String> items) {
        this.items = items;
        // n letters with n - 1 gaps: 3 letters of height 10 with spacing 20 give 30 + 40 = 70.
        contentHeight = (int) (this.items.size() * letterHeight + (this.items.size() - 1) * spacing);
        for (String item : this.items) {
            // Each width adds half a spacing of margin. maxWidth keeps the largest value seen and
            // is never lowered, even by later calls with narrower items.
            float width = textPaint.measureText(item) + spacing / 2;
            if (width > maxWidth) {
                maxWidth = (int) width;
            }
        }

        // The content size has changed, so measurement has to run again.
        requestLayout();
    }
}
