/*
 * A two-thumb range selector over discrete steps 0..maxIndex. onDraw recomputes the step width
 * from the view width, then draws labels, track and thumbs from top to bottom while advancing
 * currentY; hitThumb later reuses that currentY to locate the thumbs. A touch down on a thumb
 * starts a drag, and moves follow the finger within bounds that keep the thumbs apart. On release
 * the pressed thumb snaps to its nearest step, range records both indices and the listener is
 * told.
 */
package com.meituan.android.common.ui.selector;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.common.ui.R;

import java.util.List;

public class MTRangeSeekBar extends View {

  public interface OnRangeChangedListener {
    void onRangeChanged(int begIndex, int endIndex);
  }

  /**
   * As an inner class, max copies maxIndex at the moment the Range is built; after that, both
   * fields change only when a drag is released.
   */
  public class Range {
    public int min = 0;
    public int max = maxIndex;
  }

  /**
   * position is the x of the thumb bitmap's left edge in px, index is its step number, and pressed
   * marks the thumb being dragged.
   */
  private class Thumb {
    private float position;
    private boolean pressed;
    private int index;

    public int getIndex() {
      return index;
    }

    public void setPosition(float pos) {
      position = pos;
    }

    public void setIndex(int idx) {
      index = idx;
    }

    public void setPressed(boolean p) {
      pressed = p;
    }

    public float getPosition() {
      return position;
    }

    public boolean isPressed() {
      return pressed;
    }
  }

  private String selectedLineColor;
  private String defaultLineColor;

  private Paint textPaint;
  private float lineHeight;
  /**
   * True until the first onDraw, which places the thumbs from their indices once the width is
   * known.
   */
  private boolean needsInit;
  private float density;

  private List<String> labels;

  private boolean dragging;

  private float trackWidth;
  /**
   * Running vertical cursor: reset to the top padding each draw, moved down by drawLabels and
   * drawTrack, then read by drawThumb and hitThumb.
   */
  private float currentY;

  /**
   * Pixels between adjacent indices; set in onDraw.
   */
  private float stepWidth;

  private Drawable thumbDrawable;

  private int maxIndex;

  private Thumb leftThumb;
  private Thumb rightThumb;
  private Range range;

  private OnRangeChangedListener rangeListener;

  private final Resources resources = getResources();

  public MTRangeSeekBar(Context context) {
    this(context, null);
  }

  public MTRangeSeekBar(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public MTRangeSeekBar(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);

    dragging = false;
    currentY = 0;

    textPaint = new Paint();
    needsInit = true;

    density = resources.getDisplayMetrics().density;

    final TypedArray a = context.obtainStyledAttributes(attributeSet,
        R.styleable.MTRangeSeekBar, defStyle, 0);
    lineHeight = a.getDimension(R.styleable.MTRangeSeekBar_lineHeight, 4 * density);
    defaultLineColor = a.getString(R.styleable.MTRangeSeekBar_colorLineDefault);
    selectedLineColor = a.getString(R.styleable.MTRangeSeekBar_colorLineSelected);
    thumbDrawable = loadThumb(a, resources, R.styleable.MTRangeSeekBar_drawableThumb,
        R.drawable.commonui_range_seekbar_thumb);

    float txtSize = resources.getDimension(R.dimen.commonui_range_seek_bar_title_text_size);
    txtSize = a.getDimension(R.styleable.MTRangeSeekBar_android_textSize, txtSize);

    a.recycle();

    textPaint.setTextSize(txtSize);
    textPaint.setAntiAlias(true);

    if (selectedLineColor == null) {
      selectedLineColor = "#06C1AE";
    }
    if (defaultLineColor == null) {
      defaultLineColor = "#EFEFEF";
    }

    leftThumb = new Thumb();
    rightThumb = new Thumb();
    range = new Range();
  }

  private float indexToX(int index) {
    // Example: padding 10, stepWidth 50, index 2 gives 110.
    return getPaddingLeft() + index * stepWidth;
  }

  /**
   * Rounds to the nearest step, with exact halves rounding down. With padding 10 and step 50: x =
   * 85 gives 1 (remainder 25 is not above 25), and x = 90 gives 2.
   */
  private int xToIndex(float x) {
    x -= getPaddingLeft();
    int idx = (int) (x / stepWidth);

    if (x % stepWidth > stepWidth / 2) {
      ++idx;
    }

    return idx;
  }

  private Drawable loadThumb(final TypedArray a, final Resources r, final int thumbIndex,
      int resId) {
    Drawable d = a.getDrawable(thumbIndex);
    // Uses the drawable from the attribute if supplied, otherwise the bundled default.
    return d == null ? r.getDrawable(resId) : d;
  }

  private void snapThumbs() {
    // Only the pressed thumb moves, with the left one checked first; hitThumb presses at most one
    // thumb.
    if (leftThumb.isPressed()) {
      leftThumb.setPosition(indexToX(leftThumb.getIndex()));
    } else if (rightThumb.isPressed()) {
      rightThumb.setPosition(indexToX(rightThumb.getIndex()));
    }
  }

  private void drawThumb(float x, Drawable d, Canvas c) {
    // The thumb must be a BitmapDrawable, or the cast throws ClassCastException. The top of the
    // bitmap is placed at currentY + lineHeight / 2, the same band hitThumb tests.
    c.drawBitmap(((BitmapDrawable) d).getBitmap(), x, currentY + lineHeight / 2, null);
  }

  private void drawTrack(Canvas canvas) {
    // -----刻度线控制
    float baseX = getPaddingLeft() + thumbDrawable.getIntrinsicWidth() / 2;

    // 刻度线起始位置
    float startX = baseX;
    // The track spans trackWidth, starting from the center of a thumb at index 0.
    float endX = baseX + trackWidth;
    // 刻度线Y起始位置
    currentY += 4 * density;

    // The line runs through the vertical center of the thumb bitmaps, after a 4dp gap below the
    // labels.
    float startY = currentY + thumbDrawable.getIntrinsicHeight() / 2;
    int baseY = (int) startY;
    Paint unSelectedPaint = new Paint();
    // 线条宽度
    unSelectedPaint.setStrokeWidth(lineHeight);
    // 抗锯齿
    unSelectedPaint.setAntiAlias(true);
    // 线段样式
    unSelectedPaint.setStrokeCap(Paint.Cap.ROUND);
    // Color.parseColor throws IllegalArgumentException if the color string from the attributes
    // cannot be parsed.
    unSelectedPaint.setColor(Color.parseColor(defaultLineColor));

    // 数据未选范围
    float unSelectedStart = leftThumb.getPosition() + thumbDrawable.getIntrinsicWidth() / 2;
    // The span between the two thumb centers is the selected part; the two outer segments are
    // drawn unselected.
    float unSelectedEnd = rightThumb.getPosition() + thumbDrawable.getIntrinsicWidth() / 2;
    // 在指定坐标沿X轴划线
    canvas.drawLine(startX, baseY, unSelectedStart, baseY, unSelectedPaint);
    // 在指定坐标沿X轴划线
    canvas.drawLine(unSelectedEnd, baseY, endX, baseY, unSelectedPaint);

    Paint selectedPaint = new Paint();
    // 线条宽度
    selectedPaint.setStrokeWidth(lineHeight);
    // 抗锯齿
    selectedPaint.setAntiAlias(true);
    // 线段样式
    selectedPaint.setStrokeCap(Paint.Cap.ROUND);
    // 线条颜色
    String color = selectedLineColor;
    selectedPaint.setColor(Color.parseColor(color));

    float selectedStart = unSelectedStart;
    float selectedEnd = unSelectedEnd;
    // 在指定坐标沿X轴划线
    canvas.drawLine(selectedStart, baseY, selectedEnd, baseY, selectedPaint);
  }

  private void drawLabels(Canvas c, List<String> texts) {
    textPaint.setTextAlign(Paint.Align.CENTER);

    // The label height (descent minus ascent) is added first, so the baseline sits one text height
    // below the top.
    final float labelBaseline = textPaint.descent() - textPaint.ascent();
    currentY += labelBaseline;

    for (int i = 0; i < texts.size(); ++i) {
      float labelCenterX = thumbCenterX(i);
      // Labels at either thumb's index get the indicator color; all others get the muted color.
      if (i == leftThumb.getIndex() || i == rightThumb.getIndex()) {
        textPaint.setColor(resources.getColor(R.color.commonui_tab_indicator_color));
      } else {
        textPaint.setColor(resources.getColor(R.color.commonui_unusable_color));
      }
      c.drawText(texts.get(i), labelCenterX, currentY, textPaint);
    }
  }

  private boolean hitThumb(float x, float y) {
    // The y band matches where drawThumb puts the bitmap. The x test uses the center of the
    // thumb's index, not its mid-drag position.
    boolean inRange = (y >= currentY + lineHeight / 2)
        && (y <= currentY + lineHeight / 2 + thumbDrawable.getIntrinsicHeight());
    if (inRange) {
      // The left thumb is checked first, so where both thumbs overlap, the left one is pressed.
      if (Math.abs(x - thumbCenterX(leftThumb.getIndex())) < thumbDrawable.getIntrinsicWidth() / 2) {
        leftThumb.setPressed(true);
        return true;
      } else if (Math.abs(x - thumbCenterX(rightThumb.getIndex()))
          < thumbDrawable.getIntrinsicWidth() / 2) {
        rightThumb.setPressed(true);
        return true;
      }
    }
    return false;
  }

  private boolean isWithinBounds(int left, int right, float x, boolean leftPressed) {
    // Keeps the thumbs at least dist apart. Example: step 50 and thumb width 30 give dist 30, so a
    // dragged left thumb needs x > center(0) and x < center(right) - 30.
    float dist = Math.max(stepWidth / 2, thumbDrawable.getIntrinsicWidth());
    return leftPressed ? x > thumbCenterX(left) && x < thumbCenterX(right) - dist
        : x > thumbCenterX(left) + dist && x < thumbCenterX(right);
  }

  private float thumbCenterX(int index) {
    // indexToX plus half the thumb width.
    return getPaddingLeft() + index * stepWidth + thumbDrawable.getIntrinsicWidth() / 2;
  }

  private void resetThumbs() {
    leftThumb.setPressed(false);
    rightThumb.setPressed(false);
  }

  private void drawThumbs(Canvas c) {
    drawThumb(leftThumb.getPosition(), thumbDrawable, c);
    drawThumb(rightThumb.getPosition(), thumbDrawable, c);
  }

  private void setThumbPoi(float x) {
    if (leftThumb.isPressed() && isWithinBounds(0, rightThumb.getIndex(), x, true)) {
      // The finger is treated as the thumb's center and the index follows by rounding. A move
      // outside the bounds is ignored, so the thumb stays put.
      leftThumb.setPosition(x - thumbDrawable.getIntrinsicWidth() / 2);
      leftThumb.setIndex(xToIndex(leftThumb.getPosition()));
    } else if (rightThumb.isPressed() && isWithinBounds(leftThumb.getIndex(), maxIndex, x,
        false)) {
      rightThumb.setPosition(x - thumbDrawable.getIntrinsicWidth() / 2);
      rightThumb.setIndex(xToIndex(rightThumb.getPosition()));
    }
  }

  public int[] getRange() {
    // Returns a new array each call holding the indices from the last release, not the live drag
    // values.
    return new int[]{range.min, range.max};
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The thumb width is subtracted so a thumb at the last index still ends inside the right
    // padding.
    trackWidth = getWidth() - getPaddingLeft() - getPaddingRight() - thumbDrawable
        .getIntrinsicWidth();

    // Float division; for example a trackWidth of 300 with maxIndex 6 gives 50.
    stepWidth = trackWidth / maxIndex;

    if (needsInit) {
      needsInit = false;
      leftThumb.setPosition(indexToX(leftThumb.getIndex()));
      rightThumb.setPosition(indexToX(rightThumb.getIndex()));
    }

    // Reset so labels, track and thumbs stack from the top padding on every frame.
    currentY = getPaddingTop();

    // Order matters: each step advances currentY for the next one.
    drawLabels(canvas, labels);
    drawTrack(canvas);
    drawThumbs(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int w = MeasureSpec.getSize(widthMeasureSpec);

    float accu = 0;
    // In EXACTLY mode the height is the given size, but never less than the thumb height.
    // Otherwise it is padding + max(line, thumb) + text height.
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
      accu = Math.max(MeasureSpec.getSize(heightMeasureSpec), thumbDrawable.getIntrinsicHeight());
    } else {
      accu += (float) getPaddingTop() + Math.max(lineHeight, thumbDrawable.getIntrinsicHeight()) +
          (textPaint.descent() - textPaint.ascent()) + getPaddingBottom();
    }
    setMeasuredDimension(w, (int) accu);
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Returning false on a miss means this view receives no further events from that gesture.
        dragging = hitThumb(motionEvent.getX(), motionEvent.getY());
        if (dragging) {
          invalidate();
        } else {
          return false;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        if (dragging) {
          // Snapping comes before resetThumbs because snapThumbs reads the pressed flags.
          snapThumbs();
          resetThumbs();
          dragging = false;
          invalidate();

          // range is updated only on release.
          range.min = leftThumb.getIndex();
          range.max = rightThumb.getIndex();

          if (rangeListener != null) {
            rangeListener.onRangeChanged(leftThumb.getIndex(), rightThumb.getIndex());
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (dragging) {
          setThumbPoi(motionEvent.getX());
          invalidate();
        }
        break;

      default:
        break;
    }
    return true;
  }

  public void setOnRangeChangedListener(OnRangeChangedListener listener) {
    rangeListener = listener;
  }
}
