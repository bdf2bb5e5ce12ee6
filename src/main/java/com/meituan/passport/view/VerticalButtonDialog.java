/*
 * Lays out a message view followed by buttons stacked in a column, each as wide as the dialog, in
 * the order addButton is called.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog body with a message above a column of full-width buttons, added in order.
 */
public class VerticalButtonDialog extends LinearLayout {

    private final TextView messageView;

    public VerticalButtonDialog(Context context) {
        super(context);
        setOrientation(VERTICAL);
        messageView = new TextView(context);
        // The message view is added first, so it always sits above every button.
        addView(messageView);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Returns this so calls can be chained. textId is a string resource id, which
     * Button.setText(int) resolves.
     */
    public VerticalButtonDialog addButton(int textId, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(listener);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }
}
