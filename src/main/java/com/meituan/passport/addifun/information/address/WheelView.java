/*
 * Custom view that draws the adapter's text in five rows centred on the current item, each row
 * twice the text size high, and measures itself five rows tall. A vertical drag is summed, and
 * each full row height steps the current item by one through setCurrentItem. That method wraps the
 * index on a cyclic wheel, ignores it otherwise, and tells the changing listeners of every real
 * change. A null or empty adapter draws nothing and blocks every change.
 */
package com.meituan.passport.addifun.information.address;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.passport.addifun.information.address.adapter.WheelAdapter;
import com.meituan.passport.addifun.information.address.listener.ValueChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing the adapter's items around the current one. Dragging by one row height
 * moves the current item by one; every change of the current item is told to the changing
 * listeners.
 */
public class WheelView extends View {

    /**
     * Rows are drawn at offsets -2 to +2 from the current item, since 5 / 2 is 2 in integer
     * division.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Text size in pixels; 0 keeps the default of 16sp.
     */
    public int textSize;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<ValueChangeListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touch state: the last Y seen and the drag distance not yet turned into steps, reset on each
     * ACTION_DOWN.
     */
    private float lastY;
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index out of range wraps round on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo maps any index into range: with 10 items, -1 becomes (-1 % 10 +
            // 10) % 10 = 9 and 12 becomes 2.
            index = ((index % count) + count) % count;
        }
        // An unchanged index neither notifies nor redraws; listeners receive the old and new index
        // in that order.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (ValueChangeListener listener : changingListeners) {
                listener.onValueChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void addChangingListener(ValueChangeListener listener) {
        changingListeners.add(listener);
    }

    private float textSizePx() {
        // With no explicit size, 16sp is converted through the display metrics, so a scaled
        // density of 2 gives 32px.
        return textSize > 0 ? textSize : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
    }

    private int itemHeight() {
        // Twice the text size, truncated to int: 32px text gives 64px rows.
        return (int) (textSizePx() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows, 320px with 64px rows; resolveSize lets the parent's spec cap or
        // override that, and the width follows the default rules.
        int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        paint.setTextSize(textSizePx());
        int count = adapter.getItemsCount();
        int rowHeight = itemHeight();
        // The current row always sits at the vertical middle of the actual height, whatever was
        // measured.
        float centerY = getHeight() / 2f;
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            // On a non-cyclic wheel, rows past either end stay blank.
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(text, getWidth() / 2f,
                    centerY + offset * rowHeight - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the change since the last event is added, because lastY moves with every
                // event.
                dragged += event.getY() - lastY;
                lastY = event.getY();
                int rowHeight = itemHeight();
                // dragging down shows the earlier items
                while (Math.abs(dragged) >= rowHeight) {
                    // Each pass consumes one row height: a drag of +150 with 64px rows gives two
                    // steps of -1 and leaves 22 for later.
                    int step = dragged > 0 ? -1 : 1;
                    dragged += step * rowHeight;
                    // At the end of a non-cyclic wheel the step is ignored, but the distance is
                    // still consumed.
                    setCurrentItem(currentItem + step);
                }
                return true;
            // Up and cancel fall through to super; any leftover fraction of a row is dropped and
            // the wheel does not snap.
            default:
                return super.onTouchEvent(event);
        }
    }
}
