/*
 * Draws its text itself in at most maxLines lines of fixed height, instead of using TextView's own
 * layout. The constructor caches the text size, color and padding, and fixes the view height once.
 * computeLines lazily fills lineEnds and lineOffsets for the current width, and onDraw paints each
 * line with the cached paint. The TextWatcher and setMYTextSize clear that cache, so the next draw
 * recomputes it.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *
 *         文字排版控件
 *
 */
public class WellChineseFormattedTextView extends TextView {
	private final String androidNamespace="http://schemas.android.com/apk/res/android";
	private int maxLines;
	private float textSize;
	private int textColor;
	private float lineSpacing = 1.3f;
	private float paddingLeft;
	private float paddingRight;
	private float endIndent;
	private float startIndent;
	private Paint paint = new Paint();

	public WellChineseFormattedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// android:lines is read from the raw attributes, defaulting to 2, and sets both the line
		// cap and the height below.
		maxLines = attrs.getAttributeIntValue(androidNamespace, "lines",2);
		textSize = this.getTextSize();
		textColor = this.getTextColors().getDefaultColor();
		// Padding is captured once here, so later padding changes do not move the drawn text.
		paddingLeft = this.getTotalPaddingLeft();
		paddingRight = this.getTotalPaddingRight();
		startIndent = 0;
		endIndent = 0;

		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		// The height is fixed once: for 2 lines, size 30.5 and spacing 1.3 it is 2*30*1.3+10 = 88
		// pixels after the int cast.
		setHeight((int) ((maxLines) * (int) (textSize) * lineSpacing + 10));
		this.addTextChangedListener(textWatcher);
	}

	private float lineIndent(int line, String text) {
		// 首行以【开头时向左移动，使括号与正文对齐
		boolean isQuote;
		if (line == 1 && !TextUtils.isEmpty(text)) {
			isQuote = "【".equals(text.substring(0, 1));
		} else {
			isQuote = false;
		}

		float indent = 0;
		if (isQuote)
			indent = paddingLeft - textSize / 3;
		else
			indent = paddingLeft;

		return indent;
	}

	TextWatcher textWatcher = new  TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {


		}

		public void afterTextChanged(Editable s) {
			invalidateLayout();

		}
	};

	private void invalidateLayout() {
		lineEnds = null;
		lineOffsets = null;
	}

	/**
	 * Holds cumulative end offsets with lineEnds[0] = 0; slots past the last laid-out line stay 0,
	 * and onDraw stops there. Null means not yet computed.
	 */
	private int[] lineEnds;
	private float[] lineOffsets;

	private void computeLines() {

		if (lineEnds != null)
			return;

		String text = getText().toString();

		if (text.length() == 0 || text.trim().equals(""))
			return;

		if (maxLines <= 0)
			return;

		float width = getWidth() - paddingLeft - paddingRight - startIndent - endIndent;

		if (width <= 0)
			return;

		// This first call only bails out when not even one character fits, which leaves the cache
		// null so nothing is drawn.
		int breakIndex = paint.breakText(text, 0, text.length(), true, width, null);
		if (breakIndex <= 0)
			return;

		lineEnds = new int[maxLines + 1];
		lineOffsets = new float[maxLines];

		int lineCount = 1;
		do {
			breakIndex = paint.breakText(text, 0, text.length(), true, width, null);
			if (breakIndex > text.length())
				breakIndex = text.length();

			// Offsets add up because text is cut to its remainder on each pass: for 10 chars with
			// room for 4, two lines give lineEnds 0, 4, 8.
			lineEnds[lineCount] = lineEnds[lineCount - 1] + breakIndex;

			lineOffsets[lineCount - 1] = lineIndent(lineCount, text);
			if (breakIndex == text.length())
				break;

			++lineCount;
			if (lineCount > maxLines)
				break;

			text = text.substring(breakIndex);
		} while (true);
	}

	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// The paint color follows the current drawable state, falling back to 0 when the state
		// list has no match.
		int color = this.getTextColors().getColorForState(getDrawableState(),
				0);
		paint.setColor(color);
		invalidate();
	}

	public float getMYTextSize() {
		return textSize;
	}

	public float getMYmLineSpacing() {
		return lineSpacing;
	}

	protected void onDraw(Canvas canvas) {

		computeLines();
		if (lineEnds != null) {
			String text = getText().toString();
			int lineNum = 1;
			int lineCount = lineEnds.length - 1;
			for (int i = 0; i < lineCount; i++) {
				int linestart = lineEnds[i];
				int lineend = lineEnds[i + 1];
				if (i != 0 && (linestart == 0 || lineend == 0)) {
					break;
				}
				// On the last allowed line with END ellipsizing and text left over, the line loses
				// its last char and gets "..." appended, and text is replaced so the indices fit
				// the new string: span 4..8 of 10 chars becomes substring(4,7)+"..." with lineend
				// 6.
				if (lineNum == maxLines && lineend > 0 && this.getEllipsize() == TextUtils.TruncateAt.END) {
					String ellipses = "...";
					if (lineend < text.length()) {
						if (linestart < lineend) {
							text = text.substring(linestart, lineend - 1) + ellipses;

							lineend = lineend - linestart + ellipses.length() - 1;
							linestart = 0;
						} else {
							text = ellipses;
							lineend = ellipses.length();
							linestart = 0;
						}
					}
				}

				float left = lineOffsets[i];
				float textx = left;
				// Line n's baseline is n*textSize*lineSpacing, the same per-line height the
				// constructor used.
				float texty = lineNum * textSize;

				canvas.drawText(text, linestart, lineend, textx, texty * lineSpacing, paint);

				++lineNum;
			}
		}
	}

	public void setMYTextSize(float textSize) {
		this.textSize = textSize;
		paint.setTextSize(textSize);
		invalidateLayout();
	}

	public void setMYmLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

}
