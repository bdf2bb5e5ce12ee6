/*
 * Builds a created (not resumed) activity and shows a ToastBar with a chained text colour and
 * size. It idles the main looper so queued work runs, then finds the text by the design library's
 * snackbar_text id. That lookup works only if the bar's view has been attached within the
 * activity.
 */
package com.sankuai.meituan.android.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A plain Application is used, so none of the app's own start-up runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastBarTest {

    @Test
    public void showsTheMessageOverTheActivityInTheGivenColours() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // The setters return the bar, so colour and size are set before show() is called.
        new ToastBar(activity, "Address deleted", -1).setTextColor(0xFFFFFFFF).setTextSize(12.0F).show();
        // Runs the tasks queued on the main looper, so the bar's views are in place before the
        // lookup.
        ShadowLooper.idleMainLooper();

        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Address deleted", text.getText().toString());
        // 0xFFFFFFFF is opaque white in ARGB, and as an int it equals -1.
        assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
        assertEquals(View.VISIBLE, text.getVisibility());
    }
}
