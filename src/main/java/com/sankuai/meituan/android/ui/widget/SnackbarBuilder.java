/*
 * Wraps one Snackbar made at construction; show can be called any time after building.
 */
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Shows a message in a Snackbar over the given view or activity content; the duration follows
 * Snackbar (-1 short, 0 long, -2 until dismissed, a positive value in milliseconds).
 */
public class SnackbarBuilder {

    private final Snackbar snackbar;

    public SnackbarBuilder(Activity activity, CharSequence text, int duration) {
        // The activity form anchors the bar to the window content view android.R.id.content.
        this(activity.findViewById(android.R.id.content), text, duration);
    }

    public SnackbarBuilder(View view, CharSequence text, int duration) {
        snackbar = Snackbar.make(view, text, duration);
    }

    public void show() {
        snackbar.show();
    }
}
