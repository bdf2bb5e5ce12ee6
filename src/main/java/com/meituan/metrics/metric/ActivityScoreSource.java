/*
 * Contract for a score gathered between an activity's start and end calls.
 */
package com.meituan.metrics.metric;

import android.app.Activity;

public interface ActivityScoreSource {

    void reset();

    void onActivityStart(Activity activity);

    double getScore();

    void onActivityEnd(Activity activity);
}
