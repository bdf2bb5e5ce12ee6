/*
 * Draws a segmented range bar with two draggable thumbs, a tick at each segment boundary and a
 * label row below, and reports the range as tick indices. Thumb ratios from 0 to 1 are mapped to x
 * by ratioToX, and touch x is mapped back by xToValue. A press picks a thumb, and moves update it
 * unless the move would bring the first thumb within one thumb width to the left of the second.
 * Release or cancel runs adjustThumbs, which snaps one thumb to a tick on its own side of the
 * other. It then clears the pressed flags and calls the listener with the lower and upper index.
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

@SuppressWarnings("unused")
public class RangeSeekBar extends ImageView {

    /**
     * Number of equal parts the line is split into; ticks and labels cover indices 0..segments,
     * and a value of 0 makes onMeasure give the view zero size.
     */
    private int segments = 5;
    /**
     * Private and never assigned in this class, so while it is null onDraw draws no labels; when
     * set it needs at least segments + 1 entries for labels.get(i).
     */
    private List<String> labels;

    private Drawable lineSelectedDrawable;
    private Drawable lineDrawable;
    private Drawable thumbDrawable;
    private Drawable dividerDrawable;

    public interface OnRangeChangeListener {
        public void onRangeChanged(RangeSeekBar rangeSeekBar, int min, int max);
    }

    /**
     * Position of one thumb as a ratio of the line width, from 0 at the left to 1 at the right;
     * both start at 0, and adjustThumbs writes the snapped ratios directly.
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

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        public boolean isPressed() {
            return pressed;
        }

        public int getIndex() {
            // Rounds to the nearest tick: with 5 segments, 0.45 gives 2.75, truncated to 2, and
            // 0.5 gives 3.
            return (int) (value * segments + 0.5);
        }

    }

    private Paint textPaint;
    private Rect lineRect;
    private Rect dividerRect;
    private OnRangeChangeListener rangeChangeListener;

    private Thumb firstThumb = new Thumb();
    private Thumb secondThumb = new Thumb();

    private float lineHeight;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mtRangeSeekBarStyle);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        textPaint = new Paint();
        lineRect = new Rect();
        dividerRect = new Rect();

        Resources resources = getResources();
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.MTRangeSeekBar, defStyle, 0);

        lineHeight = resources.getDimension(R.dimen.default_rangeseekbar_line_height);
        lineHeight = typedArray.getDimension(R.styleable.MTRangeSeekBar_lineHeight, lineHeight);

        // 拖动的线
        lineDrawable = loadDrawable(typedArray, resources, R.styleable.MTRangeSeekBar_drawableLine,
                R.drawable.commonui_range_seekbar_line);
        // 选中段的线
        lineSelectedDrawable = loadDrawable(typedArray, resources,
                R.styleable.MTRangeSeekBar_drawableLineSelected, R.drawable.commonui_rangeseekbar_line_selected);
        // 滑块
        thumbDrawable = loadDrawable(typedArray, resources,
                R.styleable.MTRangeSeekBar_drawableThumb, R.drawable.commonui_rangeseekbar_node_edge);
        //刻度线
        dividerDrawable = resources.getDrawable(R.drawable.rangeseekbar_horizontal_divider);

        float textSize = resources.getDimension(R.dimen.default_rangeseekbar_text_size);
        textPaint.setTextSize(
                typedArray.getDimension(R.styleable.MTRangeSeekBar_android_textSize, textSize));

        // Opaque white marks an unset colour, so only a different colour replaces the paint's
        // default; an explicit white is also ignored.
        int textColor = typedArray.getColor(R.styleable.MTRangeSeekBar_android_textColor, 0xFFFFFFFF);

        if (textColor != 0xFFFFFFFF)
            textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);

        // The casts require the thumb drawable to be a BitmapDrawable, or a ClassCastException is
        // thrown.
        thumbWidth = ((BitmapDrawable) thumbDrawable).getBitmap().getWidth();
        thumbHeight = ((BitmapDrawable) thumbDrawable).getBitmap().getHeight();
        // Half a thumb plus one pixel beyond the padding on each side lets a thumb centred on an
        // end tick fit in the view; e.g. a 31 px thumb and 10 px padding give 15 + 1 + 10 = 26.
        paddingStartOffset = thumbWidth / 2 + 1 + getPaddingLeft();
        paddingEndOffset = thumbWidth / 2 + 1 + getPaddingRight();

    }

    int thumbWidth;
    int thumbHeight;
    private float paddingStartOffset;
    private float paddingEndOffset;
    /**
     * Multiplies the fixed layout offsets (5, 10, 15 and 30) used in drawing and measuring; the
     * class never writes it, so it keeps Java's default of 0f.
     */
    private float scale;

    private Drawable loadDrawable(TypedArray typedArray, Resources resources, int id,
                                  int defaultId) {
        Drawable drawable = typedArray.getDrawable(id);
        if (drawable == null) {
            drawable = resources.getDrawable(defaultId);
        }
        return drawable;
    }

    /**
     * 当缩略键值小于或大于上一个缩略键值或下一个缩略键值时,缩略键被固定在上组值
     */
    private void adjustThumbs() {
        // Snaps only the pressed thumb, or secondThumb when neither is pressed, and must run
        // before resetPressed because it reads the flags. The first thumb takes its nearest tick
        // if that stays below the second's ratio, and otherwise the tick at or below it. E.g.
        // first at 0.55 and second at 0.6: rounding gives 0.6, which is not below, so 2.75 is
        // truncated to 2 and the result is 0.4.
        float value;
        if (firstThumb.isPressed()) {
            value = (float) firstThumb.getIndex() / segments;
            if (value < secondThumb.getValue()) {
                firstThumb.setValue(value);
            } else {
                int i = (int) (firstThumb.getValue() * segments);
                firstThumb.setValue((float) i / segments);
            }
        } else {
            // The second thumb takes its nearest tick if that lies above the first's ratio, and
            // otherwise truncated index plus one. E.g. 0.41 gives 2.05 + 1.0, truncated to 3, for
            // a ratio of 0.6; with both thumbs at 0 it moves to 1/segments.
            value = (float) secondThumb.getIndex() / segments;
            if (value > firstThumb.getValue()) {
                secondThumb.setValue(value);
            } else {
                int i = (int) (secondThumb.getValue() * segments + 1.0);
                secondThumb.setValue((float) i / segments);
            }
        }
    }

    /**
     * Moves the pressed thumb to the ratio under x. A move is dropped when it would break the
     * thumb-width gap checked below or leave the line; off-line positions are ignored, not
     * clamped.
     */
    private void moveToPosition(float f) {
        Thumb thumb = getPressedThumb();
        if (thumb != null) {
            float value = xToValue(f);
            // 判断滑动的第一个滑块是否超过了滑动第二个块的坐标
            if (firstThumb.isPressed()) {
                // The first thumb's x plus one bitmap width must stay short of the second's x, and
                // the mirror case applies to the second thumb. E.g. with a 30 px thumb and the
                // second thumb at x 200, the first cannot reach x 170.
                if (((BitmapDrawable) thumbDrawable).getBitmap().getWidth() + ratioToX(value) >= ratioToX(
                        secondThumb.getValue())) {
                    return;
                }
            } else {
                if (((BitmapDrawable) thumbDrawable).getBitmap().getWidth() + ratioToX(
                        firstThumb.getValue()) >= ratioToX(value)) {
                    return;
                }
            }

            if (!isInRange(value)) {
                return;
            }
            thumb.setValue(value);
        }
    }

    private void drawThumbBitmap(float value, Drawable drawable, Canvas canvas) {
        Bitmap thumb = ((BitmapDrawable) drawable).getBitmap();
        // Centres the bitmap horizontally on the thumb's x, with its top at 5 * scale.
        canvas.drawBitmap(thumb, ratioToX(value) + paddingStartOffset - thumb.getWidth() / 2,
                5 * scale, new Paint());
    }

    /**
     * A pressed first thumb is drawn last so it covers the second; in every other case the second
     * thumb is on top.
     */
    private void drawThumbs(Canvas canvas) {
        if (firstThumb.isPressed()) {
            drawThumb(secondThumb, canvas);
            drawThumb(firstThumb, canvas);
        } else {
            drawThumb(firstThumb, canvas);
            drawThumb(secondThumb, canvas);
        }
    }

    /**
     * 三段drawable拼接成一条线，它们的关系如图
     * --------------------------------------
     *                 min               max
     * start ---------| |--------middle---| |----------end
     * ---------------------------------------
     */
    private void drawSelectedLine(Canvas canvas, Rect rect, float minValue, float maxValue) {
        // minValue and maxValue are in segment units, so dividing by segments gives ratios again;
        // e.g. with a 500 px line, 1 and 3 give minX 100 and maxX 300 plus the start offset.
        // rect's top and bottom come from the caller.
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

    private void drawThumb(Thumb thumb, Canvas canvas) {
        drawThumbBitmap(thumb.getValue(), thumbDrawable, canvas);
    }

    private void drawLabel(String text, float value, Canvas canvas, float top) {
        // Centres the text on its tick and puts the baseline one text height, descent minus
        // ascent, below top.
        canvas.drawText(text, ratioToX(value) + paddingStartOffset - textPaint.measureText(text) / 2,
                top + textPaint.descent() - textPaint.ascent(), textPaint);
    }

    private float xToValue(float x) {
        // With a start offset of 20 and a 500 px line, x = 270 gives 0.5; a result outside 0..1
        // means the finger is off the line.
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
        float top =
                (((BitmapDrawable) thumbDrawable).getBitmap().getHeight() - getLineHeight()) / 2;
        if (top < 0) top = 0;
        return getLineBottom() + top + 5 * scale;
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
        // Compares rounded indices; on a tie the max is firstThumb and the min is secondThumb.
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
     * A thumb is hit within 0.6 of a segment of the touch ratio, e.g. 0.12 with 5 segments.
     * firstThumb is tested first and wins when both are in reach. If neither is in reach, nothing
     * is pressed and the gesture moves no thumb.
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

        //绘制线和滑块
        float minValue = getMinThumb().getValue() * segments;
        float maxValue = getMaxThumb().getValue() * segments;
        // The line runs from 15 * scale down to lineHeight + 15 * scale, so it is lineHeight tall;
        // the thumbs are drawn after it so they cover it.
        int lineY = (int) (15 * scale);
        lineRect.set((int) paddingStartOffset, lineY, (int) (getWidth() - paddingEndOffset),
                (int) (getLineHeight() + 15 * scale));
        drawSelectedLine(canvas, lineRect, minValue, maxValue);
        drawThumbs(canvas);

        //绘制刻度
        float dividerTop = (int) (getLineHeight()) + 30 * scale;
        // Ticks start lineHeight + 30 * scale from the top. Only this rect's top and bottom last,
        // because the loop overwrites left and right for each tick.
        dividerRect.set((int) (paddingStartOffset), (int) (dividerTop), (int) (getWidth() - paddingEndOffset),
               (int) (dividerTop) + dividerDrawable.getMinimumHeight());

        for (int i = 0; i <= segments; i++) {
            // Each tick starts at its x on the line and is as wide as the divider image, so it
            // extends to the right of the exact tick position.
            dividerRect.left = (int) (((float) i) / segments * getLineWidth() + paddingStartOffset);
            dividerRect.right =
                    (int) (((float) i) / segments * getLineWidth() + paddingStartOffset)
                            + dividerDrawable.getIntrinsicWidth();
            dividerDrawable.setBounds(dividerRect);
            dividerDrawable.draw(canvas);
        }
        //绘制文字
        float textTop = (int) (dividerTop) + dividerDrawable.getMinimumHeight() + 5 * scale;

        // Labels go below the ticks, one per index from 0 to segments, centred on each tick.
        if (labels != null) {
            for (int i = 0; i <= segments; i++) {
                drawLabel(labels.get(i), (float) i / segments, canvas, textTop);
            }
        }
    }

    /**
     * 测量尺寸
     */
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
            // text line heights, the bottom padding, and the divider height plus 10 * scale.
            height = 0;
            height += Math.max(lineHeight, thumbHeight);
            height += (textPaint.descent() - textPaint.ascent()) * 2;
            height += getPaddingBottom();
            height += dividerDrawable.getIntrinsicHeight() + 10 * scale;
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
                // adjustThumbs must come before resetPressed because it picks the thumb to snap
                // from the pressed flags; the listener then gets the rounded indices.
                adjustThumbs();
                resetPressed();
                invalidate();
                if (rangeChangeListener != null) {
                    rangeChangeListener.onRangeChanged(this, getMinThumb().getIndex(),
                            getMaxThumb().getIndex());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveToPosition(event.getX());
                invalidate();
                break;
            default:
                break;
        }
        // Always consumes the event, so MOVE and UP for the gesture keep arriving.
        return true;
    }

    /**
     * Holds a single listener, and passing null stops the callbacks.
     */
    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        rangeChangeListener = listener;
    }

}
