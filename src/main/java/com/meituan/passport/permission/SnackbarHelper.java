/*
 * Creates short-duration snackbars from a string or a string resource, either on a given view or
 * on an activity's content view; the caller still has to call show().
 */
package com.meituan.passport.permission;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Short messages at the bottom of a passport screen.
 */
public class SnackbarHelper {

    public static Snackbar make(View view, String message) {
        return Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
    }

    public static Snackbar make(View view, int message) {
        return Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
    }

    public static Snackbar make(Activity activity, String message) {
        // android.R.id.content is the activity's content root, which Snackbar.make starts from
        // when it looks for a parent to attach to.
        return make(activity.findViewById(android.R.id.content), message);
    }

    public static Snackbar make(Activity activity, int message) {
        return make(activity.findViewById(android.R.id.content), message);
    }
}
