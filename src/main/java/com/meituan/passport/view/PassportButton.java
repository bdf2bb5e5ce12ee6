/*
 * Keeps a single click listener of its own, which runs the before, main and after actions in that
 * order. Its enabled state comes from every bound EnableAware input. Each input reports through
 * the EnableListener set on it. The button stores the latest value for each input and turns on
 * only when none of them is false.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.passport.toggle.EnableAware;
import com.meituan.passport.toggle.EnableListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Button that runs its click action (usually a request service) and is enabled only while every
 * bound input is acceptable.
 */
public class PassportButton extends AppCompatButton {
    /**
     * Holds the latest reported state of each input. A new input starts as false until it reports,
     * so binding an empty field disables the button at once.
     */
    private final Map<EnableAware, Boolean> inputs = new LinkedHashMap<>();
    private View.OnClickListener clickAction;
    private View.OnClickListener beforeClickActionListener;
    private View.OnClickListener afterClickActionListener;

    public PassportButton(Context context) {
        this(context, null);
    }

    public PassportButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public PassportButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The wrapper reads the three fields at click time. Setters called at any point take
        // effect on the next click, and a null action is skipped.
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

    public void addInputView(final EnableAware input) {
        // False is stored before the listener is registered, because setEnableAction may call back
        // at once (PassportEditText does) and that callback then overwrites this entry. Binding
        // the same input twice replaces both its entry and its listener.
        inputs.put(input, false);
        input.setEnableAction(new EnableListener() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                inputs.put(input, enabled);
                // The button is enabled only when every input last reported true. For example,
                // phone true and password false gives a disabled button.
                setEnabled(!inputs.containsValue(false));
            }
        });
        setEnabled(!inputs.containsValue(false));
    }

    public void bindInputView(EnableAware input) {
        addInputView(input);
    }

    public void bindInput(EnableAware input) {
        addInputView(input);
    }
}
