/*
 * Builds a Snackbar once and lets callers restyle it through chained setters before show. Colours
 * apply to the bar view, and text colour and size apply to its message TextView.
 */
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * A toast shown as a bar at the bottom of the screen. The duration follows Snackbar: -1 short,
 * 0 long, -2 until dismissed, a positive value in milliseconds.
 */
public class ToastBar {

    private final Snackbar snackbar;

    public ToastBar(Activity activity, CharSequence text, int duration) {
        this(activity.findViewById(android.R.id.content), text, duration);
    }

    public ToastBar(View view, CharSequence text, int duration) {
        snackbar = Snackbar.make(view, text, duration);
    }

    public ToastBar setBackgroundColor(int color) {
        snackbar.getView().setBackgroundColor(color);
        return this;
    }

    public ToastBar setTextColor(int color) {
        getTextView().setTextColor(color);
        return this;
    }

    public ToastBar setTextSize(float size) {
        // The size is in scaled pixels, as TextView.setTextSize(float) takes it.
        getTextView().setTextSize(size);
        return this;
    }

    public void show() {
        snackbar.show();
    }

    private TextView getTextView() {
        // Finds the message view by the design library's snackbar_text id, which both text setters
        // rely on.
        return (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
    }
}
