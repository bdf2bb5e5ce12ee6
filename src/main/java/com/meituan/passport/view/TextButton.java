/*
 * A text view used as a button. Its own click listener calls the before, main and after listeners
 * in that order. Each slot holds one listener, and an empty slot is skipped.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text used as a button: runs its click action between the before- and after-click listeners.
 */
public class TextButton extends AppCompatTextView {
    private View.OnClickListener clickAction;
    private View.OnClickListener beforeClickActionListener;
    private View.OnClickListener afterClickActionListener;

    public TextButton(Context context) {
        this(context, null);
    }

    public TextButton(Context context, AttributeSet attrs) {
        // Passes 0 as the style attribute, so no theme default style is applied, unlike
        // PassportButton, which passes buttonStyle.
        this(context, attrs, 0);
    }

    public TextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The fields are read at click time, so a setter called after construction takes effect on
        // the next click.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beforeClickActionListener != null) {
                    beforeClickActionListener.onClick(v);
                }
                if (clickAction != null) {
                    clickAction.onClick(v);
                }
                if (afterClickActionListener != null) {
                    afterClickActionListener.onClick(v);
                }
            }
        });
    }

    public void setClickAction(View.OnClickListener clickAction) {
        this.clickAction = clickAction;
    }

    public void setBeforeClickActionListener(View.OnClickListener listener) {
        this.beforeClickActionListener = listener;
    }

    public void setAfterClickActionListener(View.OnClickListener listener) {
        this.afterClickActionListener = listener;
    }
}
