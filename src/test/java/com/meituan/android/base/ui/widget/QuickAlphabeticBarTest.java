/*
 * Checks that the letter bar maps a vertical touch position to a letter index, reports each change
 * of index once, and signals when the finger lifts. The test lays the bar out at a fixed size and
 * drives it with synthetic touch events through dispatchTouchEvent. It then compares the
 * listener's recorded calls, in order, against the expected list.
 */
package com.meituan.android.base.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickAlphabeticBarTest {

    @Test
    public void touchPicksTheLetterUnderTheFingerAndReportsRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuickAlphabeticBar bar = new QuickAlphabeticBar(activity);
        bar.setAlphas(new String[]{"A", "B", "C", "D"});
        // Measuring and laying out at 40 by 400 pixels gives the bar a real height; with four
        // letters each one spans 100 pixels, which the touch positions below rely on.
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 400);
        final List<String> events = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(new QuickAlphabeticBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(int index) {
                events.add("letter " + index);
            }

            @Override
            public void onTouchReleased() {
                events.add("released");
            }
        });

        // y=250 lies in the third band (200 to 300), so index 2; y=390 is in the fourth band, so
        // index 3; y=450 is below the bar and the expected list shows it adds no event; the up
        // event gives the release.
        touch(bar, MotionEvent.ACTION_DOWN, 250);
        touch(bar, MotionEvent.ACTION_MOVE, 390);
        touch(bar, MotionEvent.ACTION_MOVE, 450);
        touch(bar, MotionEvent.ACTION_UP, 450);

        List<String> expected = new ArrayList<>();
        expected.add("letter 2");
        expected.add("letter 3");
        expected.add("released");
        assertEquals(expected, events);
    }

    /**
     * Builds a one-off event at x=10 with equal down and event times, delivers it through the
     * normal dispatch path so the view's own touch handling runs, then recycles it back to the
     * pool.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
