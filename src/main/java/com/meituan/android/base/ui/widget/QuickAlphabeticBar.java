/*
 * Draws a vertical column of strings and reports which one sits under the finger as it is touched
 * or dragged. onMeasure derives a per-letter height from the view height and letterCount, sizes
 * the text from it, and widens the view to the widest string. onDraw spreads the strings over the
 * full height and, while pressed, draws a shaded background. onTouchEvent maps the touch y to a
 * string index and calls the listener.
 */
package com.meituan.android.base.ui.widget;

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

public class QuickAlphabeticBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onLetterChanged(int index);

		void onTouchReleased();
	}

	private boolean pressed = false;
	private OnTouchingLetterChangedListener listener;
	private boolean touchable = true;
	private String[] letters;
	private Paint textPaint;
	private int measuredHeight;
	private float textSize = 0;
	private float letterHeight = 0;
	/**
	 * Read only while letterHeight is still unset, so it affects sizing only up to the first
	 * measure that has letters.
	 */
	private int letterCount = 26;
	private Paint shadowPaint = null;
	/**
	 * Built once from the size at first press and cached after that.
	 */
	private Path backgroundPath = null;
	private PathEffect cornerEffect = null;

	public QuickAlphabeticBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public QuickAlphabeticBar(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		this.textPaint = new Paint();
		this.textPaint.setColor(Color.rgb(119, 119, 119));
		this.textPaint.setAntiAlias(true);
		this.shadowPaint = new Paint();
		this.shadowPaint.setAntiAlias(true);
		this.shadowPaint.setColor(Color.parseColor("#40000000"));
		this.cornerEffect = new CornerPathEffect(10);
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

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.letters == null) {
			return;
		}
		int width = getWidth();
		if (this.pressed) {
			if (this.backgroundPath == null) {
				this.backgroundPath = createBackgroundPath();
			}
			this.shadowPaint.setPathEffect(this.cornerEffect);
			canvas.drawPath(this.backgroundPath, this.shadowPaint);
		}
		float interval = 0;
		if (letters.length > 0) {
			// interval between letters
			interval = (measuredHeight - letterHeight * letters.length)
					/ letters.length;
		}
		for (int index = 0; index < letters.length; index++) {
			float x = width / 2 - textPaint.measureText(letters[index]) / 2;
			float y = this.letterHeight * (index + 1) + index
					* interval;
			// Lifting the baseline by a tenth of letterHeight keeps descenders inside each slot;
			// for the first string, y = 20 is drawn at 18.
			canvas.drawText(letters[index], x, y - 0.1f * letterHeight,
					textPaint);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (letters == null) {
			return;
		}
		int width = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		// chara height
		if (letterHeight <= 0) {
			// Example: a height of 520 with 26 letters gives 20 per letter and a text size of 16;
			// both values are kept for later passes.
			letterHeight = (float) measuredHeight / letterCount;
		}
		// font size
		if (textSize <= 0) {
			textSize = letterHeight * 0.8f;
		}
		textPaint.setTextSize(textSize);
		for (int index = 0; index < letters.length; index++) {
			int textWidth = (int) textPaint.measureText(letters[index]);
			if (width < textWidth) {
				width = textWidth;
			}
		}
		setMeasuredDimension(width, measuredHeight);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (letters == null) {
			return true;
		}
		final int action = event.getAction();
		final float y = event.getY();
		final OnTouchingLetterChangedListener curListener = listener;
		// Example: y = 130 on a 520-tall bar with 26 strings gives 6.5, which truncates to index
		// 6; touches above or below the bar fall out of range and are ignored.
		final int index = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			if (curListener != null && touchable && index >= 0
					&& index < letters.length) {
				curListener.onLetterChanged(index);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (curListener != null && touchable && index >= 0
					&& index < letters.length) {
				curListener.onLetterChanged(index);
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			if (curListener != null && touchable) {
				curListener.onTouchReleased();
			}
			break;

		default:
			break;
		}
		invalidate();
		// Returning true for every event, even without strings, keeps the MOVE and UP events
		// coming to this view.
		return true;
	}

	public void setAlphas(String[] strs) {
		this.letters = strs;
		invalidate();
		requestLayout();
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setTextSizeAndColor(int color, int count) {
		this.textPaint.setColor(color);
		this.letterCount = count;
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}
}
