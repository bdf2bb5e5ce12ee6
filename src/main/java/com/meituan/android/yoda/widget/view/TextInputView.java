/*
 * Draws a row of fixed-size input boxes, optionally flanked by fixed prefix and suffix characters,
 * and collects one character per box from hardware keys or the soft keyboard. Key events arrive
 * through dispatchKeyEvent or the custom input connection and pass through handleKeyEvent into
 * appendChar or deleteLastChar. Those edit the inputSlots array and selectedIndex, then invalidate
 * so onDraw repaints the text, star bitmaps and cursor. onMeasure computes contentWidth and
 * contentHeight, which onDraw reuses to center the content, and onDraw records each box's bounds
 * for touch hit testing. Paints must be created through setSlotCount, setPrefix or setSuffix
 * before content is measured or drawn, and colors are read only when the paints are first made.
 */
package com.meituan.android.yoda.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.Analytics;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.listener.CloseListener;
import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.DrawableTintUtil;
import com.meituan.android.yoda.util.StyledAttributes;
import com.meituan.android.yoda.util.UiUtils;

/**
 * Input view for dealing with passwords, phone numbers, etc
 */
public class TextInputView extends BaseView {
    private static final String TAG = TextInputView.class.getSimpleName();
    /**
     * Spacing and size values here are in dp and are converted to pixels in initView; for example,
     * at density 3 a charSpacing of 5 becomes 15 px.
     */
    private float charSpacing = 5.0F;
    /**
     * Raw sp default, which readAttributes replaces with a pixel size; the single-argument
     * constructor skips readAttributes, so there it stays 21.
     */
    private float textSize = 21.0F;
    /**
     * Font height from UiUtils.getFontHeight, set in initTextPaint; onDraw uses it for the text
     * baseline and for the cursor's vertical extent.
     */
    private float textOffset = 0.0F;
    private float slotSpacing = 10.0F;
    private float slotWidth = 31.0F;
    private float slotHeight = 43.0F;
    private float cornerRadius = 4.0F;
    private float frameStrokeWidth = 1.0F;
    /**
     * Initialized from the raw 1.0 stroke width, so it starts at 2; initView converts that to
     * pixels and adds the largest of the four paddings, and onMeasure adds it on each side in wrap
     * modes.
     */
    private float totalPadding = frameStrokeWidth * 2.0F;
    private float cursorWidth = 2.0F;
    /**
     * Read once in readAttributes and copied into the paints only when the paints are first
     * created.
     */
    private int cursorColor;
    private int frameColor;
    private Paint framePaint;
    private Paint cursorPaint;
    private TextPaint normalPaint;
    /**
     * 动态内容可能是数字也可能是*
     */
    private String[] inputSlots;
    /**
     * 固定内容，比如区号前缀
     */
    private String[] prefixChars;
    private String[] suffixChars;
    /**
     * The whole strings are kept for getFullStr, while prefixChars and suffixChars hold the same
     * text split into one-character strings for measuring and drawing.
     */
    private String prefix;
    private String suffix;
    /**
     * Total width of the input view
     */
    private float contentWidth = 0.0F;
    /**
     * Slot height plus top and bottom padding, set in onMeasure and used by onDraw to center the
     * boxes vertically.
     */
    private float contentHeight = 0.0F;
    /**
     * Bounds of each input slot, used for touch hit testing
     */
    private RectF[] slotBounds;
    /**
     * Reused for every slot on each draw, so the RectF overload of drawRoundRect needs no
     * per-frame allocation.
     */
    private RectF legacyRect;//For version under 21,use this to show rect input box
    /**
     * One quarter of slotWidth, set when the star bitmap loads; for example, 93 px slots give
     * 23.25 px stars.
     */
    private float starSize;
    /**
     * Written by a background thread in loadStarBitmap and read in onDraw, hence volatile; while
     * it is null, filled slots in star mode show only their frame.
     */
    private volatile Bitmap starBitmap;

    /**
     * bitmapLoading是否正在读取
     */
    private volatile boolean bitmapLoading = false;
    /**
     * Covers the whole bitmap; starDstRect is reused in onDraw to place the star at each slot's
     * center.
     */
    private Rect starSrcRect;
    private RectF starDstRect = new RectF();
    /**
     * 输入类型，可能是密码或者其他
     */
    private int inputType = InputType.TYPE_CLASS_PHONE;//default is phone type
    /**
     * 是否直接开启star模式
     */
    private boolean starMode = false;
    /**
     * Slot holding the cursor, kept between 0 and the last slot index by the key handlers;
     * appendChar starts its search for an empty slot here.
     */
    private int selectedIndex = 0;
    /**
     * Mirrors the view's focus so that onDraw draws the cursor only while focused.
     */
    private boolean hasFocus = false;
    /**
     * When true, the keyboard is hidden as soon as the last empty slot is filled.
     */
    private boolean autoComplete = false;
    /**
     * Receives true when a character fills the last empty slot, and false when deleteLastChar
     * clears the slot under the cursor.
     */
    private ResultCallback<Boolean> inputCallback;
    /**
     * Called on the enter key when all slots are filled
     */
    private CloseListener completeListener;
    /**
     * The single connection handed to every input method; false tells BaseInputConnection this is
     * not a full editor, and both text commits and key events end up in the same slot-editing code
     * used for hardware keys.
     */
    private BaseInputConnection inputConnection = new BaseInputConnection(this, false) {

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            //key events from soft keyboards go through the same handling
            if (handleKeyEvent(event)) {
                return true;
            }
            // Key-up events, rejected digits and keys other than digits, delete, arrows and enter
            // fall back to the default handling.
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // The cursor position argument is ignored; only single-character text is accepted, so
            // a multi-character commit such as a paste returns false and changes nothing.
            return appendChar(text);
        }
    };
    /**
     * 获得焦点时是否弹出键盘
     */
    private boolean cursorEnabled = false;
    /**
     * Bound method references, so the listeners registered in initView call straight into this
     * instance.
     */
    private OnTouchListener touchListener = this::handleTouch;
    private OnFocusChangeListener focusListener = this::onFocusStateChanged;

    public TextInputView(Context context) {
        super(context);
        // Only the attribute-aware constructors call readAttributes, so this one leaves both
        // colors at 0 and keeps the default text size.
        initView();
    }

    public TextInputView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.yodaTextInputViewStyle);
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
        initView();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // 设置主题的时候， 只有向后兼容的逻辑， 不需要读取自定义属性。
        if (!ThemeManager.getTheme().useDefaultStyle()) {
            // A non-default theme supplies the colors directly; otherwise styled attributes are
            // used, with built-in color resources as fallbacks.
            this.cursorColor = ThemeManager.getTheme().getPrimaryColor();
            this.frameColor = ThemeManager.getTheme().getFrameColor();
        } else {
            StyledAttributes styledAttributes = StyledAttributes.obtain(context, attrs,
                    R.styleable.YodaBase, defStyle, R.style.YodaBase_TextInputView);
            //default attribute
            //cursorColor,frameColor
            this.cursorColor = styledAttributes.getColor(R.styleable.YodaBase_yodaCursorColor,
                    CommonUtils2.getColorRes(R.color.yoda_colorPrimary));
            this.frameColor = styledAttributes.getColor(R.styleable.YodaBase_yodaFrameColor,
                    CommonUtils2.getColorRes(R.color.yoda_default_frame_color));
            styledAttributes.recycle();
        }
        //get textSize from TextAppearance
        StyledAttributes styledAttributes = StyledAttributes.obtain(context, attrs,
                R.styleable.TextAppearance, defStyle, R.style.YodaBase_TextInputView);
        // This runs in both branches, so a theme never replaces the text size; the fallback is the
        // 21 sp default converted to pixels.
        this.textSize = styledAttributes.getDimension(R.styleable.TextAppearance_android_textSize, CommonUtils2.spToPx(textSize));
        styledAttributes.recycle();
    }

    /**
     * Called on every focus change. The keyboard is shown only after showCursor has set
     * cursorEnabled, losing focus always hides it, and invalidate adds or removes the cursor.
     */
    private void onFocusStateChanged(View v, boolean focused) {
        this.hasFocus = focused;
        if (hasFocus && cursorEnabled) {
            postShowCursor();
        } else if (!hasFocus) {
            //dismiss soft keyboard
            UiUtils.hideKeyboard(this);
        }
        if (focused) {
            Analytics.of(this).onFocused();
        }
        invalidate();
    }

    /**
     * Returns true for the first slot whose recorded bounds contain the point, edges included, and
     * shows the keyboard even if the cursor was already there. Bounds are filled in by onDraw, so
     * before the first draw every touch misses.
     */
    private boolean hitSlot(float x, float y) {
        if (slotBounds != null) {
            for (int i = 0; i < slotBounds.length; i++) {
                if (slotBounds[i] != null) {
                    RectF rectF = slotBounds[i];
                    if (x >= rectF.left && x <= rectF.right && y >= rectF.top && y <= rectF.bottom) {
                        // 重新设置 selectedIndex， 更新界面， 光标等一直显示
                        if (selectedIndex != i) {
                            selectedIndex = i;
                            invalidate();
                        }
                        UiUtils.showKeyboard(this);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shared by hardware dispatch and the input connection, and acts only on ACTION_DOWN. Digits
     * return appendChar's result, so a rejected digit is passed on; delete, arrow and enter keys
     * are always consumed.
     */
    private boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_0) {
                return appendChar("0");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_1) {
                return appendChar("1");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_2) {
                return appendChar("2");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_3) {
                return appendChar("3");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_4) {
                return appendChar("4");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_5) {
                return appendChar("5");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_6) {
                return appendChar("6");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_7) {
                return appendChar("7");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_8) {
                return appendChar("8");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_9) {
                return appendChar("9");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                return deleteLastChar();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {//key right
                //move cursor to right
                if (selectedIndex != inputSlots.length - 1) {
                    // The cursor stops at the last slot instead of wrapping.
                    selectedIndex++;
                    invalidate();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {//key left
                //move cursor to left
                if (selectedIndex != 0) {
                    selectedIndex--;
                    invalidate();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Enter notifies completeListener only when every slot is filled; otherwise the
                // key is swallowed with no effect.
                if (this.isFull() && null != completeListener) {
                    this.completeListener.onClose();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Focus is requested before hit testing, so the focus listener has already run when the
     * keyboard is shown. Returning true consumes the down event, so a press inside a box does not
     * reach the view's own onTouchEvent.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 触摸的时候自动获取焦点
            this.requestFocus();
            handled = hitSlot(event.getX(), event.getY());
        }
        return handled;
    }

    /**
     * Fills the first empty slot at or after selectedIndex and moves the cursor one past it,
     * except at the last slot. For example, with 4 slots ["1", null, "3", null] and the cursor at
     * 1, typing "5" fills slot 1 and moves the cursor to 2. Typing "7" then skips the filled slot
     * 2, fills slot 3, keeps the cursor at 3 and, now that all slots are full, calls the callback
     * with true. Empty slots before the cursor are never filled.
     */
    private boolean appendChar(CharSequence text) {
        if (inputSlots == null) {
            return false;
        }
        // One character at a time: phone and number input types accept only digits, and any other
        // input type accepts any single character.
        if (text.length() == 1) {
            //如果输入是数字类型的密码
            if (((inputType != InputType.TYPE_CLASS_NUMBER) && (inputType != InputType.TYPE_CLASS_PHONE)) || TextUtils.isDigitsOnly(text)) {
                boolean hasAppended = false;
                for (int i = selectedIndex; i < inputSlots.length; i++) {
                    if (inputSlots[i] == null) {
                        hasAppended = true;
                        inputSlots[i] = text.toString();
                        //set new position,if it is not the last one
                        if (i != inputSlots.length - 1) {
                            selectedIndex = i + 1;
                        }
                        invalidate();
                        // This can only be true on the append that fills the last empty slot, so
                        // the callback fires once per completion rather than for every character.
                        if (inputCallback != null && isFull()) {
                            if (autoComplete) {
                                UiUtils.hideKeyboard(this);
                            }
                            inputCallback.onResult(true);
                        }
                        break;
                    }
                }
                return hasAppended;
            }
        }
        return false;
    }

    /**
     * Runs after readAttributes and converts the dp defaults to pixels once per instance.
     */
    private void initView() {
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        this.setOnTouchListener(touchListener);
        this.setOnFocusChangeListener(focusListener);
        this.charSpacing = CommonUtils2.dipToPx(charSpacing);
        this.slotSpacing = CommonUtils2.dipToPx(slotSpacing);
        this.slotWidth = CommonUtils2.dipToPx(slotWidth);
        this.slotHeight = CommonUtils2.dipToPx(slotHeight);
        this.cornerRadius = CommonUtils2.dipToPx(cornerRadius);
        this.frameStrokeWidth = CommonUtils2.dipToPx(frameStrokeWidth);
        this.cursorWidth = CommonUtils2.dipToPx(cursorWidth);
        // The converted 2 dp border allowance plus the largest single padding, so uneven paddings
        // are all treated as the largest one in wrap measurement.
        this.totalPadding = CommonUtils2.dipToPx(totalPadding) + Math.max(
                getPaddingBottom(), Math.max(getPaddingTop(),
                        Math.max(getPaddingLeft(), getPaddingRight())));
    }

    /**
     * Always consumes the key. If the cursor's slot is filled, it is cleared in place and the
     * callback gets false. If it is empty, the cursor steps back one slot and clears that slot
     * without a callback. For example, with ["1","2",null] and the cursor at 2, delete moves to 1
     * and clears "2"; a second delete finds slot 1 empty, moves to 0 and clears "1".
     */
    private boolean deleteLastChar() {
        if (inputSlots[selectedIndex] != null) {
            //the current slot has a character, clear it and notify the callback
            inputSlots[selectedIndex] = null;
            if (inputCallback != null) {
                inputCallback.onResult(false);
            }
            invalidate();
        } else {
            if (selectedIndex > 0) {
                //set the new position before
                selectedIndex--;
                inputSlots[selectedIndex] = null;
                invalidate();
            }
        }
        return true;
    }

    /**
     * Created once, so the text size and offset are fixed at the first call.
     */
    private void initTextPaint() {
        if (normalPaint == null) {
            normalPaint = new TextPaint();
            normalPaint.setAntiAlias(true);
            normalPaint.setStyle(Style.FILL_AND_STROKE);
            normalPaint.setColor(Color.BLACK);
            normalPaint.setDither(true);
            normalPaint.setTextAlign(Align.CENTER);
            normalPaint.setTextSize(textSize);
            //make text at center
            //为了居中输入文本和光标， 需要知道字体的高度， 以及字符的中心偏移
            textOffset = UiUtils.getFontHeight(normalPaint);
        }
    }

    /**
     * Uses the stroke width converted in initView, so this must run after initView; setSlotCount
     * calls it on the first slot count.
     */
    private void initPaints() {
        if (framePaint == null) {
            framePaint = new Paint();
            framePaint.setColor(frameColor);
            framePaint.setStyle(Style.STROKE);
            framePaint.setStrokeWidth(frameStrokeWidth);
            framePaint.setDither(true);
            framePaint.setAntiAlias(true);
        }
        initTextPaint();
        initCursorPaint();
    }

    private void initCursorPaint() {
        if (cursorPaint == null) {
            cursorPaint = new Paint();
            cursorPaint.setColor(cursorColor);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setDither(true);
            cursorPaint.setStrokeCap(Cap.SQUARE);
            cursorPaint.setAntiAlias(true);
        }
    }

    /**
     * Double-checked under the instance lock so that at most one loader thread runs at a time; the
     * thread clears bitmapLoading when it finishes, and the outer check keeps the common path
     * lock-free.
     */
    private void loadStarBitmapAsync() {
        if (starBitmap == null && !bitmapLoading) {
            synchronized (this) {
                if (starBitmap == null && !bitmapLoading) {
                    bitmapLoading = true;
                    new Thread(this::loadStarBitmap).start();
                }
            }

        }
    }

    /**
     * True when star mode was enabled explicitly, or when inputType exactly equals one of the two
     * password variation constants.
     */
    private boolean isStarMode() {
        return starMode || (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || (inputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    private void postShowCursor() {
        //show the soft keyboard after a short delay
        postDelayed(this::showSoftKeyboard, 200L);
    }

    final void showSoftKeyboard() {
        UiUtils.showKeyboard(this);
    }

    /**
     * Runs on a background thread and does not invalidate the view, so stars first appear at the
     * next redraw after loading. If the tinted result is null, the source rectangle is not set and
     * filled slots keep drawing no star.
     */
    final void loadStarBitmap() {
        starBitmap = DrawableTintUtil.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.yoda_pwd_star),
                ThemeManager.getTheme().getPrimaryColor());
        if (starBitmap != null) {
            starSrcRect = new Rect(0, 0, starBitmap.getWidth(), starBitmap.getHeight());
        }
        starSize = slotWidth / 4.0F;
        bitmapLoading = false;
    }

    /**
     * 隐藏键盘
     * 对外使用
     */
    public void dismissKeyboard() {
        // Also ends any composing span on the shared connection.
        UiUtils.hideKeyboard(this);
        inputConnection.finishComposingText();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Turns off the full-screen extract editor; the current inputType tells the keyboard which
        // layout to show, so a setInputType change reaches the keyboard only when a new connection
        // is requested.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType = inputType;
        return inputConnection;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers the content horizontally using the width from onMeasure; startBasePoint then
        // advances left to right through the prefix, slots and suffix.
        float startBasePoint = (getWidth() - contentWidth) / 2;
        // textYOffset puts the baseline halfway between the view height and textOffset; for
        // example, a height of 150 and a font height of 40 give a baseline at 95.
        float lineVerticalPoint = getHeight();
        //textOffset 是字体高度， 但是减去这个高度画字符的时候， 字符能够正好居中， 暂时不知道原因
        float textYOffset = (lineVerticalPoint + textOffset) / 2;
        float slotBottomPoint = (getHeight() - contentHeight) / 2;
        //draw prefix
        if (prefixChars != null) {
            for (int i = 0; i < prefixChars.length; i++) {
                if (i != 0) {
                    startBasePoint += charSpacing;
                }
                // Each character is centered on its own measured width, and charSpacing goes
                // between characters but not before the first.
                float textWidth = normalPaint.measureText(prefixChars[i]);
                canvas.drawText(prefixChars[i], startBasePoint + textWidth / 2, textYOffset, normalPaint);
                startBasePoint += textWidth;
            }
        }
        if (prefixChars != null && inputSlots != null) {
            //make slot spacing
            startBasePoint += slotSpacing;
        }
        //draw input slots
        if (inputSlots != null) {
            for (int i = 0; i < inputSlots.length; i++) {
                float currentPoint;
                // slotSpacing goes before every slot except the first, because the gap after the
                // prefix was already added above.
                if (i != 0) {
                    currentPoint = startBasePoint + slotSpacing;
                } else {
                    currentPoint = startBasePoint;
                }
                if (inputSlots[i] != null) {
                    if (isStarMode()) {
                        if (starBitmap != null) {
                            // The star is a starSize square centered in the slot horizontally and
                            // in the whole view vertically.
                            starDstRect.set(currentPoint + (slotWidth - starSize) / 2, (getHeight() - this.starSize) / 2, currentPoint + (slotWidth + starSize) / 2, (getHeight() + starSize) / 2);
                            //adjust the bitmap to center of it
                            canvas.drawBitmap(starBitmap, starSrcRect, starDstRect, null);
                        }
                    } else {
                        canvas.drawText(inputSlots[i], currentPoint + slotWidth / 2, textYOffset, normalPaint);
                    }
                }
                //draw the cursor
                if (hasFocus && (selectedIndex == i)) {
                    //empty slot: cursor in the middle; filled slot: cursor near the right edge
                    if (inputSlots[i] == null) {
                        // The cursor extends 10 raw pixels above and below the font height.
                        canvas.drawRect(currentPoint + slotWidth / 2 - cursorWidth / 2, (getHeight() - textOffset) / 2 - 10,
                                currentPoint + slotWidth / 2 + cursorWidth / 2, (getHeight() + textOffset) / 2 + 10, cursorPaint);
                    } else {
                        // With slotWidth 93 and cursorWidth 6, a filled slot's cursor spans 78 to
                        // 84 px from the slot's left edge.
                        canvas.drawRect(currentPoint + slotWidth - 2 * cursorWidth - cursorWidth / 2, (getHeight() - textOffset) / 2 - 10,
                                currentPoint + slotWidth - 2 * cursorWidth + cursorWidth / 2, (getHeight() + textOffset) / 2 + 10, cursorPaint);
                    }
                }
                // Bounds are recorded once per slot array and then reused by hitSlot; setSlotCount
                // allocates a new array, which makes them be recorded again.
                if (slotBounds[i] == null) {
                    slotBounds[i] = new RectF(currentPoint, slotBottomPoint, currentPoint + slotWidth, slotBottomPoint + slotHeight);
                }
                // The next slot starts at this slot's right edge; the spacing is added at the top
                // of the next iteration.
                startBasePoint = currentPoint + slotWidth;
                //drawRect at top left and bottom right
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(currentPoint, slotBottomPoint, currentPoint + slotWidth,
                            slotBottomPoint + slotHeight, cornerRadius, cornerRadius, framePaint);
                } else {
                    if (legacyRect == null) {
                        legacyRect = new RectF();
                    }
                    legacyRect.set(currentPoint, slotBottomPoint, currentPoint + slotWidth,
                            slotBottomPoint + slotHeight);
                    canvas.drawRoundRect(legacyRect, cornerRadius, cornerRadius, framePaint);
                }
            }
        }
        //make slot spacing
        if (suffixChars != null && inputSlots != null) {
            startBasePoint += slotSpacing;
        }
        //draw suffix
        if (suffixChars != null) {
            for (int i = 0; i < suffixChars.length; i++) {
                if (i != 0) {
                    startBasePoint += charSpacing;
                }
                float textWidth = normalPaint.measureText(suffixChars[i]);
                canvas.drawText(suffixChars[i], startBasePoint + textWidth / 2, textYOffset, normalPaint);
                startBasePoint += textWidth;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //measure total width
        if ((null != prefixChars) || (null != inputSlots) || (null != suffixChars)) {
            //reset the contentWidth
            contentWidth = 0;
            // Width is the sum of the prefix and suffix characters with charSpacing between them,
            // the slot widths with slotSpacing between them, one slotSpacing for each side that
            // has fixed text, and horizontal padding. For example, at density 3 a two-character
            // prefix measuring 30 px per character and 4 slots give 30+30+15 + 4*93+3*30 + 30 =
            // 567 px before padding.
            if (prefixChars != null) {
                for (String aChar : prefixChars) {
                    contentWidth += normalPaint.measureText(aChar, 0, 1);
                }
                contentWidth += (prefixChars.length - 1) * charSpacing;
            }
            if (inputSlots != null) {
                contentWidth += inputSlots.length * slotWidth;
                contentWidth += (inputSlots.length - 1) * slotSpacing;
            }
            if (suffixChars != null) {
                for (String aChar : suffixChars) {
                    contentWidth += normalPaint.measureText(aChar, 0, 1);
                }
                contentWidth += (suffixChars.length - 1) * charSpacing;
            }
            //spacing between actual input and suffix string
            if (suffixChars != null && inputSlots != null) {
                contentWidth += slotSpacing;
            }
            //spacing between actual input and prefix string
            if (prefixChars != null && inputSlots != null) {
                contentWidth += slotSpacing;
            }
            contentWidth += getPaddingLeft() + getPaddingRight();
            contentHeight = slotHeight + getPaddingBottom() + getPaddingTop();
            //measure final width and height
            int finalWidth, finalHeight;
            int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Both wrap cases add 0.5 to round, plus
            // totalPadding on each side.
            if (MeasureSpec.AT_MOST == specModeWidth || MeasureSpec.UNSPECIFIED == specModeWidth) {//wrap
                finalWidth = (int) (contentWidth + 0.5 + 2 * totalPadding);//round float to int
            } else {
                // EXACTLY takes the parent's size as is, and onDraw still centers contentWidth
                // inside it.
                finalWidth = specSizeWidth;
            }
            int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
            int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (MeasureSpec.AT_MOST == specModeHeight || MeasureSpec.UNSPECIFIED == specModeHeight) {//wrap
                finalHeight = (int) (contentHeight + 0.5 + 2 * totalPadding);//round float to int
            } else {
                finalHeight = specSizeHeight;
            }
            setMeasuredDimension(finalWidth, finalHeight);
        } else {
            super.onMeasure((int) (contentWidth + 0.5), (int) (slotHeight + 0.5));
        }
    }

    /**
     * Needed after setPrefix, setSuffix or setSlotCount change the content, since none of them
     * request layout themselves.
     */
    public TextInputView requestRelayout() {
        //in conditions that the width of text will change,
        //so we need to relayout it again
        requestLayout();
        return this;
    }

    /**
     * Starts loading the star bitmap here so it is likely ready before the first character is
     * typed.
     */
    public TextInputView enableStarMode() {
        starMode = true;
        //load the bitmap at the first loading!
        //if it is load async ,therefore when user touch input at first ,it will not show star
        loadStarBitmapAsync();
        return this;
    }

    public TextInputView setCompleteListener(CloseListener closeListener) {
        this.completeListener = closeListener;
        return this;
    }

    public TextInputView setInputCallback(ResultCallback<Boolean> callback) {
        this.inputCallback = callback;
        return this;
    }

    /**
     * A null or empty prefix is ignored and any earlier prefix is kept; the text paint is created
     * here so onMeasure can measure the prefix even before slots exist.
     */
    public TextInputView setPrefix(String prefix) {
        if (!TextUtils.isEmpty(prefix)) {
            this.prefix = prefix;
            char[] prefixChars = prefix.toCharArray();
            this.prefixChars = new String[prefixChars.length];
            for (int i = 0; i < prefixChars.length; i++) {
                this.prefixChars[i] = String.valueOf(prefixChars[i]);
            }
            initTextPaint();
        }
        return this;
    }

    public TextInputView setAutoComplete(boolean autoComplete) {
        this.autoComplete = autoComplete;
        return this;
    }

    /**
     * 设置密码位数
     *
     * @param slotCount 密码位数 如4，6
     */
    public TextInputView setSlotCount(int slotCount) {
        // Non-positive counts are ignored. A new count replaces both arrays, dropping any entered
        // characters and recorded bounds, and the paints are created on the first call.
        if (slotCount > 0) {
            inputSlots = new String[slotCount];
            slotBounds = new RectF[slotCount];
            if (this.framePaint == null) {
                initPaints();
            }
        }
        return this;
    }

    /**
     * The new type reaches the keyboard only when the next input connection is created; a password
     * type also starts loading the star bitmap.
     */
    public TextInputView setInputType(int inputType) {
        this.inputType = inputType;
        if (isStarMode()) {
            loadStarBitmapAsync();
        }
        return this;
    }

    /**
     * Handled the same way as setPrefix: empty input is ignored and each character becomes its own
     * string.
     */
    public TextInputView setSuffix(String suffix) {
        if (!TextUtils.isEmpty(suffix)) {
            this.suffix = suffix;
            char[] suffixChars = suffix.toCharArray();
            this.suffixChars = new String[suffixChars.length];
            for (int i = 0; i < suffixChars.length; i++) {
                this.suffixChars[i] = String.valueOf(suffixChars[i]);
            }
            initTextPaint();
        }
        return this;
    }

    /**
     * Returns true when no slot array exists, since there is nothing left to fill.
     */
    public boolean isFull() {
        if (inputSlots != null) {
            for (String str : inputSlots) {
                if (str == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Enables showing the keyboard on focus; if the view already has focus, the keyboard is
     * scheduled now because no focus change will come.
     */
    public TextInputView showCursor() {
        this.cursorEnabled = true;
        if (isFocused()) {
            postShowCursor();
        }
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Hardware keys reach the same handler as soft keyboard events, and unhandled ones
        // continue through normal dispatch.
        if (handleKeyEvent(event)) {
            return true;//give up dispatching
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Empties every slot and moves the cursor back to the first slot without notifying
     * inputCallback.
     */
    public TextInputView clearInput() {
        if (inputSlots != null) {
            for (int i = 0; i < inputSlots.length; i++) {
                inputSlots[i] = null;
            }
            selectedIndex = 0;//reset index
            invalidate();
        }
        return this;
    }

    /**
     * 获得输入view的完整内容 包括前后缀
     */
    public String getFullStr() {
        // Concatenates the prefix, each slot's content in order, and the suffix.
        StringBuilder builder = new StringBuilder();
        if (prefix != null) builder.append(prefix);
        if (inputSlots != null) {
            for (String content : inputSlots) {
                builder.append(content);
            }
        }
        if (suffix != null) builder.append(suffix);
        return builder.toString();
    }


}
