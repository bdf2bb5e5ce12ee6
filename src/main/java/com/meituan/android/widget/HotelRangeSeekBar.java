/*
 * Draws a horizontal bar split into segments, with two draggable thumbs, a tick at every segment
 * boundary and a label row above them, and reports the chosen range as tick indices. Each thumb
 * stores a ratio from 0 to 1 along the line. ratioToX turns a ratio into x, and xToValue turns a
 * touch x back into a ratio; both measure from paddingStartOffset across getLineWidth. A press
 * picks the thumb near the finger and moves then update its ratio. Release snaps both thumbs to
 * their nearest ticks and calls the listener with the lower and upper index. The thumbs may cross,
 * so getMinThumb and getMaxThumb sort them by index on every call.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meituan.android.common.ui.R;

import java.util.List;

public class HotelRangeSeekBar extends ImageView {

    /**
     * Number of equal parts the line is split into; ticks and labels run over indices 0..segments,
     * so there are segments + 1 of each, and a value of 0 makes onMeasure give the view zero size.
     */
    private int segments = 5;
    private List<String> labels;

    private Drawable lineSelectedDrawable;
    private Drawable lineDrawable;
    private Drawable thumbDrawable;
    private Drawable dividerDrawable;

    /**
     * Called on every touch release or cancel with min <= max, both tick indices from 0 to
     * segments.
     */
    public interface OnRangeChangeListener {
        public void onRangeChanged(HotelRangeSeekBar rangeSeekBar, int min, int max);
    }

    /**
     * Position of one thumb as a ratio of the line width, 0 at the left end and 1 at the right;
     * both thumbs start at 0.
     */
    private class Thumb {

        private float value;

        private boolean pressed;

        public float getValue() {
            return value;
        }

        public void setValue(float newValue) {
            value = newValue;
        }

        public void setValueIndex(int index) {
            // Turns a tick index into a ratio, e.g. index 2 with 5 segments gives 0.4.
            value = (float) index / segments;
        }

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        public boolean isPressed() {
            return pressed;
        }

        public int getIndex() {
            // Rounds to the nearest tick: with 5 segments, 0.45 gives 2.25 + 0.5 = 2.75, truncated
            // to 2, while 0.5 gives 3.0, which is 3.
            return (int) (value * segments + 0.5);
        }

        public void syncValue() {
            // Puts the ratio exactly on its nearest tick, so a released thumb sits on a divider.
            setValueIndex(getIndex());
        }

    }

    private Paint textPaint;
    private Rect dividerRect;
    private Rect lineRect;

    private OnRangeChangeListener rangeChangeListener;

    private Thumb firstThumb = new Thumb();
    private Thumb secondThumb = new Thumb();

    /**
     * Label colours for ticks inside and outside the selected index range.
     */
    private int textColor;
    private int grayTextColor;

    private float lineHeight;

    public HotelRangeSeekBar(Context context) {
        this(context, null);
    }

    public HotelRangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mtRangeSeekBarStyle);
    }

    public HotelRangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        textPaint = new Paint();
        dividerRect = new Rect();
        lineRect = new Rect();

        Resources resources = getResources();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HotelRangeSeekBar, defStyle, 0);

        lineHeight = resources.getDimension(R.dimen.default_rangeseekbar_line_height);
        lineHeight = typedArray.getDimension(R.styleable.HotelRangeSeekBar_lineHeight1, lineHeight);

        // 拖动的线
        lineDrawable = loadDrawable(typedArray, resources, R.styleable.HotelRangeSeekBar_drawableLine1, R.drawable.commonui_range_seekbar_line);
        // 选中段的线
        lineSelectedDrawable = loadDrawable(typedArray, resources, R.styleable.HotelRangeSeekBar_drawableLineSelected1, R.drawable.commonui_rangeseekbar_line_selected);
        // 滑块
        thumbDrawable = loadDrawable(typedArray, resources, R.styleable.HotelRangeSeekBar_drawableThumb1, R.drawable.commonui_rangeseekbar_node_edge);
        //刻度线
        dividerDrawable = resources.getDrawable(R.drawable.rangeseekbar_horizontal_divider);

        float textSize = resources.getDimension(R.dimen.default_rangeseekbar_text_size);
        textPaint.setTextSize(typedArray.getDimension(R.styleable.HotelRangeSeekBar_android_textSize, textSize));

        // Opaque white serves as the not-set marker, so an explicit white also counts as unset and
        // the paint's own current colour is used instead.
        textColor = typedArray.getColor(R.styleable.HotelRangeSeekBar_android_textColor, 0xFFFFFFFF);

        if (textColor == 0xFFFFFFFF)
            textColor = textPaint.getColor();

        // 置灰改变字体颜色
        grayTextColor = typedArray.getColor(R.styleable.HotelRangeSeekBar_textGrayColor1, 0xFFFFFFFF);

        textPaint.setAntiAlias(true);

        // The casts require the thumb drawable to be a BitmapDrawable; any other drawable type
        // throws ClassCastException here.
        thumbWidth = ((BitmapDrawable) thumbDrawable).getBitmap().getWidth();
        thumbHeight = ((BitmapDrawable) thumbDrawable).getBitmap().getHeight();
        // Reserves half a thumb plus one pixel beyond the padding on each side, so a thumb centred
        // on the first or last tick still fits in the view; e.g. a 31 px thumb and 10 px padding
        // give 15 + 1 + 10 = 26, since the integer division drops the half pixel.
        paddingStartOffset = thumbWidth / 2 + 1 + getPaddingLeft();
        paddingEndOffset = thumbWidth / 2 + 1 + getPaddingRight();

    }

    int thumbWidth;
    int thumbHeight;
    private float paddingStartOffset;
    private float paddingEndOffset;

    /**
     * Returns the drawable set by the style attribute, or the bundled default resource when the
     * attribute is absent.
     */
    private Drawable loadDrawable(TypedArray typedArray, Resources resources, int id, int defaultId) {
        Drawable drawable = typedArray.getDrawable(id);
        if (drawable == null)
            drawable = resources.getDrawable(defaultId);
        return drawable;
    }

    /**
     * Runs on release so both thumbs rest on ticks and the indices sent to the listener match what
     * is drawn.
     */
    private void snapThumbs() {
        firstThumb.syncValue();
        secondThumb.syncValue();
    }


    /**
     * Moves the pressed thumb to the ratio under x. A position off either end of the line is
     * ignored rather than clamped, so the thumb stays at its last in-range ratio. When no thumb
     * was picked on press, nothing moves.
     */
    private void moveToPosition(float f) {
        Thumb thumb = getPressedThumb();
        if (thumb != null) {
            float value = xToValue(f);
            if (!isInRange(value)) {
                return;
            }
            thumb.setValue(value);
        }
    }

    private void drawThumbBitmap(float value, Drawable drawable, Canvas canvas, final float top) {
        Bitmap thumb = ((BitmapDrawable) drawable).getBitmap();
        // Centres the bitmap horizontally on the thumb's x; top is the bitmap's upper edge.
        canvas.drawBitmap(thumb, ratioToX(value) + paddingStartOffset - thumb.getWidth() / 2, top, new Paint());
    }

    /**
     * A pressed first thumb is drawn last so it stays on top where the two overlap; in every other
     * case the second thumb is on top.
     */
    private void drawThumbs(Canvas canvas, final float top) {
        if (firstThumb.isPressed()) {
            drawThumb(secondThumb, canvas, top);
            drawThumb(firstThumb, canvas, top);
        } else {
            drawThumb(firstThumb, canvas, top);
            drawThumb(secondThumb, canvas, top);
        }
    }

    /**
     * minValue and maxValue are in segment units (ratio times segments), so dividing by segments
     * gives ratios again; e.g. with a 500 px line, 1 and 3 give minX 100 and maxX 300 plus the
     * start offset. The unselected drawable fills both outer pieces and the selected one the
     * middle; rect's top and bottom come from the caller.
     */
    private void drawSelectedLine(Canvas canvas, Rect rect, float minValue, float maxValue) {

        int leftBound = (int) (paddingStartOffset);
        int minX = (int) (minValue / segments * getLineWidth() + paddingStartOffset);
        int maxX = (int) (maxValue / segments * getLineWidth() + paddingStartOffset);
        int rightBound = (int) (getLineWidth() + paddingStartOffset);

        Drawable begin = lineDrawable;
        rect.left = leftBound;
        rect.right = minX;
        begin.setBounds(rect);
        begin.draw(canvas);

        Drawable middle = lineSelectedDrawable;
        rect.left = minX;
        rect.right = maxX;
        middle.setBounds(rect);
        middle.draw(canvas);

        Drawable end = lineDrawable;
        rect.left = maxX;
        rect.right = rightBound;
        end.setBounds(rect);
        end.draw(canvas);
    }

    private void drawThumb(Thumb thumb, Canvas canvas, final float top) {
        drawThumbBitmap(thumb.getValue(), thumbDrawable, canvas, top);
    }


    private void drawLabel(String text, float value, Canvas canvas, float top, boolean lowlight) {
        // Centres the text on its tick and puts the baseline one full text height, descent minus
        // ascent, below top.
        float x = ratioToX(value) + paddingStartOffset - textPaint.measureText(text) / 2;
        float y = top + textPaint.descent() - textPaint.ascent();

        // Outside the selection the gray colour is applied only when one was set; otherwise the
        // paint keeps whichever colour it last had.
        if (lowlight) {
            if (grayTextColor != 0xFFFFFFFF) {
                textPaint.setColor(grayTextColor);
            }
        }else {
            textPaint.setColor(textColor);
        }
        canvas.drawText(text, x, y, textPaint);
    }

    private float xToValue(float x) {
        // With a start offset of 20 and a 500 px line, x = 270 gives 0.5; a result below 0 or
        // above 1 means the finger is off the line.
        return (x - paddingStartOffset) / getLineWidth();
    }

    private void resetPressed() {
        firstThumb.setPressed(false);
        secondThumb.setPressed(false);
    }

    private boolean isInRange(float value) {
        return value >= 0 && value <= 1;
    }

    private float ratioToX(float ratio) {
        return getLineWidth() * ratio;
    }

    private float getIndicatorTop() {
        float top = (((BitmapDrawable) thumbDrawable).getBitmap().getHeight() - getLineHeight()) / 2;
        if (top < 0) top = 0;
        return getLineBottom() + top + 10;
    }

    private float getLineBottom() {
        return getLineCenter() + getLineHeight() / 2;
    }

    private float getLineCenter() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    private float getLineHeight() {
        return lineHeight;
    }

    private float getLineTop() {
        return getLineCenter() - getLineHeight() / 2;
    }

    private float getLineWidth() {
        return getWidth() - paddingStartOffset - paddingEndOffset;
    }

    private Thumb getMaxThumb() {
        // Compares rounded indices, not raw ratios; on a tie the max is firstThumb and the min is
        // secondThumb, so the two are still different thumbs.
        return firstThumb.getIndex() < secondThumb.getIndex() ? secondThumb : firstThumb;
    }

    private Thumb getMinThumb() {
        return firstThumb.getIndex() < secondThumb.getIndex() ? firstThumb : secondThumb;
    }

    private Thumb getPressedThumb() {
        if (firstThumb.isPressed()) {
            return firstThumb;
        }
        if (secondThumb.isPressed()) {
            return secondThumb;
        }
        return null;
    }

    private float getTextTop() {
        return getIndicatorTop() + dividerDrawable.getIntrinsicHeight() + 5;
    }

    /**
     * value is a ratio, and a thumb counts as hit within 0.6 of a segment, e.g. 0.12 with 5
     * segments. firstThumb is tested first, so it wins whenever both are in reach, as at the start
     * when both sit at 0. If neither is in reach, no thumb is pressed and the gesture moves
     * nothing.
     */
    private void setPressedThumb(float value) {
        resetPressed();
        float min = 1.0f / segments * 0.6f;
        if (Math.abs(firstThumb.getValue() - value) < min) {
            firstThumb.setPressed(true);
        } else if (Math.abs(secondThumb.getValue() - value) < min) {
            secondThumb.setPressed(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制文字
        int minIndex = getMinThumb().getIndex();
        int maxIndex = getMaxThumb().getIndex();

        // When set, labels must hold at least segments + 1 entries, or get(i) fails. The bar
        // reads it but never assigns it, and draws no labels while it is null.
        for (int i = 0; labels != null && i <= segments; i++) {
            // A label is grayed when its tick lies outside the selected indices.
            boolean lowlight = (i < minIndex || i > maxIndex) ? true : false;
            drawLabel(labels.get(i), (float) i / segments, canvas, 10, lowlight);
        }

        //绘制刻度线
        float dividerTop = (int) (getLineHeight()) + textPaint.getTextSize() + 8;
        // Ticks sit below the label row, at the line height plus the text size plus 8 px. Only the
        // top and bottom of this rect last, because the loop overwrites left and right for each
        // tick.
        dividerRect.set((int) (paddingStartOffset), (int) (dividerTop), (int) (getWidth() - paddingEndOffset),
                (int) (dividerTop) + dividerDrawable.getMinimumHeight());

        for (int i = 0; i <= segments; i++) {
            // Each tick starts at its x on the line and is as wide as the divider image, so it
            // extends to the right of the exact tick position.
            dividerRect.left = (int) (((float) i) / segments * getLineWidth() + paddingStartOffset);
            dividerRect.right =
                    (int) (((float) i) / segments * getLineWidth() + paddingStartOffset) + dividerDrawable.getIntrinsicWidth();
            dividerDrawable.setBounds(dividerRect);
            dividerDrawable.draw(canvas);
        }

        // 绘制线和滑块
        float thumbsTop = dividerTop + dividerDrawable.getMinimumHeight() + 8;
        // During a drag these are fractional, so the selected piece follows the finger instead of
        // jumping from tick to tick.
        float minValue = getMinThumb().getValue() * segments;
        float maxValue = getMaxThumb().getValue() * segments;
        int lineY = (int) (thumbsTop + ((thumbDrawable.getMinimumHeight() - getLineHeight()) / 2));
        lineRect.set((int) (paddingStartOffset), lineY, (int) (getWidth() - paddingEndOffset),
                (int) (lineY + getLineHeight()));
        drawSelectedLine(canvas, lineRect, minValue, maxValue);
        // Drawn after the line so the thumbs cover it.
        drawThumbs(canvas, thumbsTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (segments == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Width always takes the spec size, whatever its mode; only the height is computed.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        float height;
        if (mode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Without an exact height, the height is the sum of the taller of line and thumb, two
            // text line heights, the bottom padding, and the divider height plus 20 px of gaps.
            height = 0;
            height += Math.max(lineHeight, thumbHeight);
            height += (textPaint.descent() - textPaint.ascent()) * 2;
            height += getPaddingBottom();
            height += dividerDrawable.getIntrinsicHeight() + 20;
        }
        setMeasuredDimension(width, (int) height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press both picks a thumb and jumps it to the finger in one step.
                setPressedThumb(xToValue(event.getX()));
                moveToPosition(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The pressed flags are cleared first so the redraw uses the unpressed stacking
                // order. The thumbs then snap before their indices are read for the listener.
                resetPressed();
                snapThumbs();
                invalidate();
                if (rangeChangeListener != null) {
                    rangeChangeListener.onRangeChanged(this, getMinThumb().getIndex(), getMaxThumb().getIndex());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveToPosition(event.getX());
                invalidate();
                break;
            default:
                break;
        }
        // Always consumes the event, so the view keeps receiving MOVE and UP for the gesture.
        return true;
    }

    /**
     * Holds a single listener, and passing null stops the callbacks.
     */
    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        rangeChangeListener = listener;
    }

}
