/*
 * An EditText for verification codes that keeps the cursor at the end of the text. It also ignores
 * a touch-down that comes within 500 ms of the previous one.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class VerificationEditText extends AppCompatEditText {
    private long lastTouchTime = 0;

    public VerificationEditText(Context context) {
        super(context);
    }

    public VerificationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        CharSequence text = getText();
        // Any caret move or selection is collapsed to the end, so input always appends.
        setSelection(text.length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long currentTime = System.currentTimeMillis();
                // A second press within 500 ms is consumed without reaching the EditText's own
                // handling. Its time is still recorded, so a run of quick taps stays swallowed.
                if (currentTime - lastTouchTime < 500) {
                    lastTouchTime = currentTime;
                    result = true;
                    break;
                }
                lastTouchTime = currentTime;
            // There is no break above, so a press outside the window falls through to the normal
            // handling.
            default:
                result = super.onTouchEvent(event);
        }
        return result;
    }
}
